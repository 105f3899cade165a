/*
 * Channel atom that extends UIBaseAtom with a channel type, summary, parent id, thumbnail image
 * URLs and two follow flags, plus two display-style constants, 0 and 1.
 */
package com.dalvenix.webservice.operation.model;

import java.util.List;

public class UIAtomChannel extends UIBaseAtom {

    // 以前的样式用STYLE_WITH_TITLE_IMAGE
    public static final int STYLE_WITH_TITLE_IMAGE = 0;
    // 目前用STYLE_WITH_TITLE
    public static final int STYLE_WITH_TITLE = 1;

    private static final long serialVersionUID = -4798773359990117663L;
    private String channelType;
    private String summary;
    /**
     * A Long rather than a long, so it stays null until a parent is set.
     */
    private Long parentId;
    /**
     * The getter returns this same list, so changes a caller makes to it show up in the atom.
     */
    private List<String> thumbImageURL;

    /**
     * Both follow flags are Integer, not boolean, so they can be null when unset, and the class
     * puts no limit on their values.
     */
    private Integer isDefaultFollowed;
    private Integer isConstantFollowed;

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public List<String> getThumbImageURL() {
        return thumbImageURL;
    }

    public void setThumbImageURL(List<String> thumbImageURL) {
        this.thumbImageURL = thumbImageURL;
    }

    public Integer getIsDefaultFollowed() {
        return isDefaultFollowed;
    }

    public void setIsDefaultFollowed(Integer isDefaultFollowed) {
        this.isDefaultFollowed = isDefaultFollowed;
    }

    public Integer getIsConstantFollowed() {
        return isConstantFollowed;
    }

    public void setIsConstantFollowed(Integer isConstantFollowed) {
        this.isConstantFollowed = isConstantFollowed;
    }

}
