/*
 * Has the same two-list response shape as the screen model Mall, except that the banner list holds
 * UIAtomProperties while the focus list still holds UIAtomBanner. Accessors store and return the
 * lists as given.
 */
package com.dalvenix.webservice.screen.model.android;

import com.dalvenix.webservice.operation.model.UIAtomBanner;
import com.dalvenix.webservice.operation.model.android.UIAtomProperties;

import java.io.Serializable;
import java.util.List;

public class Mall implements Serializable {
    /**
     * Shares the other Mall's UID, yet serialization matches by full class name, so neither can
     * stand in for the other.
     */
    private static final long serialVersionUID = -5431939130550432129L;
    
    /**
     * banner轮播图片
     */
    private List<UIAtomProperties> bannerList;
    
    /**
     * 广告列表
     */
    private List<UIAtomBanner> focusList;
    
	public List<UIAtomProperties> getBannerList() {
		return bannerList;
	}

	public void setBannerList(List<UIAtomProperties> bannerList) {
		this.bannerList = bannerList;
	}

	public List<UIAtomBanner> getFocusList() {
		return focusList;
	}

	public void setFocusList(List<UIAtomBanner> focusList) {
		this.focusList = focusList;
	}

}
