/*
 * Serializable bean holding three independent strings (a title, a link URL and an image URL), each
 * read and written through a plain getter and setter. Setters store whatever they are given,
 * including null, and nothing ties the three values together or checks their format.
 */
package com.dalvenix.webservice.operation.model.android;

import java.io.Serializable;

/**
 * One atom of a page module: a title, the link it opens and its picture.
 */
public class UIAtomProperties implements Serializable {
    private static final long serialVersionUID = -2275440064921795495L;

    /**
     * 标题
     */
    private String title;

    /**
     * 链接
     */
    private String url;

    /**
     * 图片地址
     */
    private String imageURL;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
