/*
 * Stores an item's description text with created and modified times and a status code, and every
 * setter returns this for chaining. There is no separate primary key field, so itemId is the only
 * id.
 */
package com.melridor.xy.domain.item;

import java.io.Serializable;
import java.util.Date;

/**
 * 商品描述表
 * 属性：商品id，描述内容，创建时间，更新时间，状态
 */

public class ItemDesc implements Serializable {
	private static final long serialVersionUID = 6742568180563991267L;
	/** 商品id */
	private Long itemId;

	/** 描述内容 */
	private String content;

	/** 创建时间 */
	private Date created;

	/** 更新时间 */
	private Date modified;

	/** 状态 */
	private Integer enableStatus;

	/** 获取商品id */
	public Long getItemId() {
		return itemId;
	}

	/** 设置商品id */
	public ItemDesc setItemId(Long itemId) {
		this.itemId = itemId;
		return this;
	}

	/** 获取描述内容 */
	public String getContent() {
		return content;
	}

	/** 设置描述内容 */
	public ItemDesc setContent(String content) {
		// Content is stored as given, with no length or null check.
		this.content = content;
		return this;
	}

	/** 获取创建时间 */
	public Date getCreated() {
		return created;
	}

	/** 设置创建时间 */
	public ItemDesc setCreated(Date created) {
		// Date is mutable and is neither copied here nor in the getter, so changes made through
		// either reference affect this object.
		this.created = created;
		return this;
	}

	/** 获取更新时间 */
	public Date getModified() {
		return modified;
	}

	/** 设置更新时间 */
	public ItemDesc setModified(Date modified) {
		this.modified = modified;
		return this;
	}

	/** 获取状态 */
	public Integer getEnableStatus() {
		return enableStatus;
	}

	/** 设置状态 */
	public ItemDesc setEnableStatus(Integer enableStatus) {
		this.enableStatus = enableStatus;
		return this;
	}
}
