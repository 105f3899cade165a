/*
 * Serializable product bean that combines scalar display data with nested objects: the Active it
 * belongs to, a list of other Item instances sold together with it, and a list of ImageSizeNote
 * entries. Every setter returns this so construction can be chained, and no setter copies or
 * checks its argument, so the lists are the caller's own instances. Price and market price are
 * kept as strings, so no arithmetic or rounding happens in this class.
 */
package com.melridor.xy.domain.item;

import java.io.Serializable;
import java.util.List;

import com.melridor.xy.domain.active.Active;

/**
 * 商品
 */
public class Item implements Serializable {

	private static final long serialVersionUID = 9097129499953186966L;

	/** 主键 */
	private Long id;

	/** 标题 */
	private String title;

	/** 图片Url */
	private String picUrl;

	/** 缩略图Url */
	private String picThumUrl;

	/** 价格 */
	private String price;

	/** 市场价 */
	private String marketPrice;

	/** 销量 */
	private Integer sales;

	/** 淘宝商品Url */
	private String itemTaobaoUrl;

	/** 所属活动 */
	private Active active;

	/** 当前用户是否已收藏 */
	private boolean isFavoriteItem;

	/** 搭配套餐的商品 */
	private List<Item> withPackages;

	/** 图片尺寸 */
	private List<ImageSizeNote> imageSizes;

	public Long getId() {
		return id;
	}

	public Item setId(Long id) {
		this.id = id;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public Item setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public Item setPicUrl(String picUrl) {
		this.picUrl = picUrl;
		return this;
	}

	public String getPicThumUrl() {
		return picThumUrl;
	}

	public Item setPicThumUrl(String picThumUrl) {
		this.picThumUrl = picThumUrl;
		return this;
	}

	public String getPrice() {
		return price;
	}

	public Item setPrice(String price) {
		this.price = price;
		return this;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public Item setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
		return this;
	}

	public Integer getSales() {
		return sales;
	}

	public Item setSales(Integer sales) {
		this.sales = sales;
		return this;
	}

	public String getItemTaobaoUrl() {
		return itemTaobaoUrl;
	}

	public Item setItemTaobaoUrl(String itemTaobaoUrl) {
		this.itemTaobaoUrl = itemTaobaoUrl;
		return this;
	}

	public Active getActive() {
		return active;
	}

	public Item setActive(Active active) {
		this.active = active;
		return this;
	}

	/**
	 * Because the getter is named getIsFavoriteItem, standard bean introspection derives the
	 * property name isFavoriteItem rather than favoriteItem.
	 */
	public boolean getIsFavoriteItem() {
		return isFavoriteItem;
	}

	/**
	 * The field is a primitive boolean, so an Item whose flag was never set reports false rather
	 * than null.
	 */
	public Item setIsFavoriteItem(boolean isFavoriteItem) {
		this.isFavoriteItem = isFavoriteItem;
		return this;
	}

	public List<Item> getWithPackages() {
		return withPackages;
	}

	/**
	 * Entries are full Item objects that may carry their own packages and image sizes; the list
	 * reference is kept as passed.
	 */
	public Item setWithPackages(List<Item> withPackages) {
		this.withPackages = withPackages;
		return this;
	}

	public List<ImageSizeNote> getImageSizes() {
		return imageSizes;
	}

	/**
	 * Stored without copying, so later changes the caller makes to the list show through
	 * getImageSizes.
	 */
	public Item setImageSizes(List<ImageSizeNote> imageSizes) {
		this.imageSizes = imageSizes;
		return this;
	}
}
