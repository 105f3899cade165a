/*
 * Plain data holder for one channel as shown to clients: display title, icon URL, a type key, its
 * id and parent id, plus flags for leaf, clickable and two subscription markers. channelType is a
 * plain string that is not checked against the TYPE_ constants, and every field is set only
 * through its setter.
 */
package com.dalvenix.webservice.channel.model;

/**
 * 渠道基类
 */
public class ChannelBase {

	/**
	 * 关键词类型
	 */
	public static final String TYPE_KEYWORD = "channel-keyword";
	/**
	 * 折扣渠道类型
	 */
	public static final String TYPE_DISCOUNT = "channel-discount";
	/**
	 * 榜单渠道类型
	 */
	public static final String TYPE_RANKING = "channel-ranking";
	/**
	 * 编辑推荐渠道类型
	 */
	public static final String TYPE_EDITOR = "channel-editor";
	/**
	 * 猜你喜欢渠道类型
	 */
	public static final String TYPE_GUESS = "channel-guess";

	/**
	 * 店铺渠道类型
	 */
	public static final String TYPE_SHOP = "channel-shop";

	/**
	 * 专题渠道类型
	 */
	public static final String TYPE_TOPIC = "channel-topic";

	/**
	 * 渠道显示名
	 */
	private String title;
	/**
	 * 渠道显示图标
	 */
	private String picUrl;

	/**
	 * 渠道类型键值
	 */
	private String channelType;

	/**
	 * 渠道ID
	 */
	private Long channelId;

	/**
	 * 是否底层渠道
	 */
	private boolean leaf;
	
	/**
	 * 当前渠道是否可点击
	 */
	private boolean clickAble;

	/**
	 * parent channel id
	 */
	private Long parentId;

	/**
	 * 渠道是否是默认必须订阅的常量
	 */
	private Integer isConstantFollowed;

	/**
	 * 渠道是否缺省订阅
	 */
	private Integer isDefaultFollowed;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getChannelType() {
		return channelType;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public Long getChannelId() {
		return channelId;
	}

	public void setChannelId(Long channelId) {
		this.channelId = channelId;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public boolean isClickAble() {
		return clickAble;
	}

	public void setClickAble(boolean clickAble) {
		this.clickAble = clickAble;
	}

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	/**
	 * The accessor names differ from the field: isConstant and setConstant read and write
	 * isConstantFollowed. They return an Integer, not a boolean, so the result is null until set.
	 */
	public Integer isConstant() {
		return isConstantFollowed;
	}

	public void setConstant(Integer isConstant) {
		this.isConstantFollowed = isConstant;
	}

	/**
	 * Returns an Integer that is null until set, so unboxing it to int without a null check throws
	 * NullPointerException.
	 */
	public Integer isDefaultFollowed() {
		return isDefaultFollowed;
	}

	public void setDefaultFollowed(Integer isDefaultFollowed) {
		this.isDefaultFollowed = isDefaultFollowed;
	}

}
