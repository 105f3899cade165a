/*
 * A serializable bean carrying the content of one share. Each operator reads only the fields its
 * service takes: Renren uses title, message, targetUrl and imageUrl, and Sina uses message and
 * image.
 */
package com.dalvenix.socialsharing.common;

import java.io.Serializable;

/**
 * The content handed to an operator. image is the JPEG a weibo uploads; thumbImage is the WeChat
 * thumbnail, which WeChat limits to 32 KB.
 */
public class ShareMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Unset fields stay null, and operators pass them on as null; Renren puts them into its Bundle
	 * without checks.
	 */
	private String title;
	private String message;
	private String targetUrl;
	private String imageUrl;
	private String source;
	private String sourceUrl;
	/**
	 * The setters store the caller's array by reference, so later changes to that array show
	 * through the getters.
	 */
	private byte[] image;
	private byte[] thumbImage;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public byte[] getImage() {
		return image;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}

	public byte[] getThumbImage() {
		return thumbImage;
	}

	public void setThumbImage(byte[] thumbImage) {
		this.thumbImage = thumbImage;
	}
}
