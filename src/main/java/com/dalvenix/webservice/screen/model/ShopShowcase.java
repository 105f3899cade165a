/*
 * Describes one shop card in a showcase list as a serializable bean: a list of image URLs, the
 * seller and company ids, name and logo, credit level with its image, item and follower counts, a
 * good-review rate as text, a follow flag and a latest update time. Its fields largely mirror
 * MyShop, adding the image list and update time but lacking imgUrl and allowRemove. Accessors
 * assign and return fields with no checks, so unset numbers read 0, the flag false and objects
 * null.
 */
package com.dalvenix.webservice.screen.model;

import java.io.Serializable;
import java.util.List;

public class ShopShowcase implements Serializable {
    
    private static final long serialVersionUID = 167014390998763931L;
        
    /**
     * 图片列表
     */
    private List<String> imgUrlList;
    
    
    /**
     * 信用等级
     */
    private long creditLevel;
    
    /**
     * 信用等级图片
     */
    private String creditLevelUrl;
    
    /**
     * 店铺id
     */
    private long sellerId;
    
    /**
     * 公司id
     */
    private long companyId;
    
    /**
     * 是否关注
     */
    private boolean isAttention;
    
    /**
     * 最新更新时间
     */
    private long latestUpdateTime;
    
    
    /**
     * 商品数量
     */
    private long itemCount;
    
    /**
     * 粉丝数
     */
    private long attentionCount;
    
    /**
     * 好评比率
     */
    private String goodPercent;
    
    /**
     * 店铺名称
     */
    private String shopName;
    
    /**
     * 店铺Logo  220*220
     */
    private String logoUrl;
    
    

    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to it appear through
     * getImgUrlList.
     */
    public void setImgUrlList(List<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    public long getCreditLevel() {
        return creditLevel;
    }

    public void setCreditLevel(long creditLevel) {
        this.creditLevel = creditLevel;
    }

    public String getCreditLevelUrl() {
        return creditLevelUrl;
    }

    public void setCreditLevelUrl(String creditLevelUrl) {
        this.creditLevelUrl = creditLevelUrl;
    }

    public long getSellerId() {
        return sellerId;
    }

    public void setSellerId(long sellerId) {
        this.sellerId = sellerId;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    /**
     * Both accessors keep "is" in their names, so JavaBeans introspection exposes this flag as
     * isAttention, while MyShop's pair yields attention.
     */
    public boolean getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(boolean isAttention) {
        this.isAttention = isAttention;
    }

    /**
     * Returns the raw long that was set, and this class fixes no unit or epoch for it.
     */
    public long getLatestUpdateTime() {
        return latestUpdateTime;
    }

    public void setLatestUpdateTime(long latestUpdateTime) {
        this.latestUpdateTime = latestUpdateTime;
    }

    public long getItemCount() {
        return itemCount;
    }

    public void setItemCount(long itemCount) {
        this.itemCount = itemCount;
    }

    public long getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(long attentionCount) {
        this.attentionCount = attentionCount;
    }

    public String getGoodPercent() {
        return goodPercent;
    }

    public void setGoodPercent(String goodPercent) {
        this.goodPercent = goodPercent;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
}
