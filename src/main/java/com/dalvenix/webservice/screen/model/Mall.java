/*
 * Groups two lists of UIAtomBanner for one response, a banner list and a focus list. It is a
 * serializable bean whose accessors store and return the lists as given, with null when a list is
 * unset.
 */
package com.dalvenix.webservice.screen.model;

import com.dalvenix.webservice.operation.model.UIAtomBanner;

import java.io.Serializable;
import java.util.List;

public class Mall implements Serializable {
    /**
     * Equal to the android Mall's UID, but serialization matches by full class name, so the two
     * stay distinct.
     */
    private static final long serialVersionUID = -5431939130550432129L;
    
    /**
     * banner轮播图片
     * UIAtomBanner
     */
    private List<UIAtomBanner> bannerList;
    
    /**
     * 广告列表
     */
    private List<UIAtomBanner> focusList;

    public List<UIAtomBanner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<UIAtomBanner> bannerList) {
        this.bannerList = bannerList;
    }

    public List<UIAtomBanner> getFocusList() {
        return focusList;
    }

    public void setFocusList(List<UIAtomBanner> focusList) {
        this.focusList = focusList;
    }
    
}
