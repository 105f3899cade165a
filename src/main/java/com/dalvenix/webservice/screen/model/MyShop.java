/*
 * Describes one shop as a serializable bean: company and seller ids, name, two image URLs, credit
 * level with its image, item and follower counts, a good-review rate kept as a string, and two
 * flags. Accessors only assign and return fields. Numbers default to 0, flags to false and strings
 * to null, so a reader cannot tell an unset count from a real zero.
 */
package com.dalvenix.webservice.screen.model;

import java.io.Serializable;

public class MyShop implements Serializable {
    private static final long serialVersionUID = 4705384025000524433L;
    
    /**
     * 公司id
     */
    private long companyId;
    
    
    /**
     * 店铺名称
     */
    private String shopName;
    
    /**
     * 店铺id
     */
    private long sellerId;
    
    /**
     * 店铺logo
     */
    private String imgUrl;
    
    /**
     * 是否可以单独删除
     */
    private boolean allowRemove;
    
    /**
     * 是否关注
     */
    private boolean isAttention;
    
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
     * 信用等级
     */
    private long creditLevel;
    
    /**
     * 信用等级图片
     */
    private String creditLevelUrl;
    
    /**
     * 店铺Logo  220*220
     */
    private String logoUrl;

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public long getSellerId() {
        return sellerId;
    }

    public void setSellerId(long sellerId) {
        this.sellerId = sellerId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Uses a get prefix on a boolean, and JavaBeans introspection still names this property
     * allowRemove.
     */
    public boolean getAllowRemove() {
        return allowRemove;
    }

    public void setAllowRemove(boolean allowRemove) {
        this.allowRemove = allowRemove;
    }

    /**
     * JavaBeans introspection reads this pair as a property named attention, not isAttention.
     * ShopShowcase exposes the same flag as isAttention, so bean-based mappers give the two
     * classes different names for it.
     */
    public boolean isAttention() {
        return isAttention;
    }

    public void setAttention(boolean isAttention) {
        this.isAttention = isAttention;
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

    /**
     * Kept as text, so any number format it carries is set by whoever fills it in, and nothing
     * here parses or checks it.
     */
    public String getGoodPercent() {
        return goodPercent;
    }

    public void setGoodPercent(String goodPercent) {
        this.goodPercent = goodPercent;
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

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
}
