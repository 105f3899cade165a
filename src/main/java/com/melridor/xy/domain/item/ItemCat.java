/*
 * Holds one node of an item category tree: ids, name, parent id, a leaf flag, a child list, sort
 * value, timestamps, status and picture fields. Most setters return this for chaining, but
 * setPicUrl, setWidth and setHigh return void. Nothing here links parentCatId to the children list
 * or keeps the two consistent.
 */
package com.melridor.xy.domain.item;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 商品类目
 */

public class ItemCat implements Serializable {
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -2407638432329610403L;

	/** 主键 */
	private Integer id;

	/** 淘宝类目id */
	private Integer catId;

	/** 类目或属性名称 */
	private String name;

	/** 父类目id */
	private Integer parentCatId;

	/** 真：类目节点 假：属性节点 */
	private boolean leaf;

	/**
	 * Null until setChildren is called; getChildren returns the stored reference itself, so
	 * callers that modify it change this node's list in place.
	 */
	private List<ItemCat> children;

	/** 排序 */
	private Integer sort;
	
	/** 创建时间 */
	private Date created;

	/** 更新时间 */
	private Date modified;

	/** 状态 */
	private Integer enableStatus;
	
	/** 缩略图Url*/
	private String picUrl;

	/** 互动广场图片高度因子*/
	private Integer high;
	
	/** 互动广场图片宽度因子*/
	private Integer width;

	/** 获取主键 */
	public Integer getId() {
		return id;
	}

	/** 设置主键 */
	public ItemCat setId(Integer id) {
		this.id = id;
		return this;
	}

	/** 获取淘宝类目id */
	public Integer getCatId() {
		return catId;
	}

	/** 设置淘宝类目id */
	public ItemCat setCatId(Integer catId) {
		this.catId = catId;
		return this;
	}

	/** 获取类目或属性名称 */
	public String getName() {
		return name;
	}

	/** 设置类目或属性名称 */
	public ItemCat setName(String name) {
		this.name = name;
		return this;
	}

	/** 获取父类目id */
	public Integer getParentCatId() {
		return parentCatId;
	}

	/** 设置父类目id */
	public ItemCat setParentCatId(Integer parentCatId) {
		this.parentCatId = parentCatId;
		return this;
	}

	/** 获取真：类目节点 假：属性节点 */
	public boolean isLeaf() {
		// leaf is a primitive boolean, so a new ItemCat returns false here until setLeaf(true) is
		// called.
		return leaf;
	}

	/** 设置真：类目节点 假：属性节点 */
	public ItemCat setLeaf(boolean leaf) {
		this.leaf = leaf;
		return this;
	}
	
	public List<ItemCat> getChildren() {
		return children;
	}

	public ItemCat setChildren(List<ItemCat> children) {
		this.children = children;
		return this;
	}
	
	/** 获取排序 */
	public Integer getSort() {
		return sort;
	}

	/** 设置排序 */
	public ItemCat setSort(Integer sort) {
		this.sort = sort;
		return this;
	}

	/** 获取创建时间 */
	public Date getCreated() {
		return created;
	}

	/** 设置创建时间 */
	public ItemCat setCreated(Date created) {
		this.created = created;
		return this;
	}

	/** 获取更新时间 */
	public Date getModified() {
		return modified;
	}

	/** 设置更新时间 */
	public ItemCat setModified(Date modified) {
		this.modified = modified;
		return this;
	}

	/** 获取状态 */
	public Integer getEnableStatus() {
		return enableStatus;
	}

	/** 设置状态 */
	public ItemCat setEnableStatus(Integer enableStatus) {
		this.enableStatus = enableStatus;
		return this;
	}

	public String getPicUrl() {
		return picUrl;
	}

	/**
	 * Returns void, unlike most setters here, so it cannot appear inside a chained call.
	 */
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public Integer getWidth() {
		return width;
	}

	/**
	 * Also returns void; setWidth and setHigh store their values as given, with no range check and
	 * no link to each other.
	 */
	public void setWidth(Integer width) {
		this.width = width;
	}

	public Integer getHigh() {
		return high;
	}

	public void setHigh(Integer high) {
		this.high = high;
	}
}
