/*
 * Stores a visit count for one item id, with created and modified times and a status code, and
 * every setter returns this for chaining. There is no increment method, so raising the count means
 * reading getCount, adding to it and calling setCount.
 */
package com.melridor.xy.domain.item;

import java.io.Serializable;
import java.util.Date;

/**
 * 商品访问量
 * 属性：主键，商品id，访问量，创建时间，更新时间，状态
 */

public class ItemVisitCount implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 主键 */
	private Integer id;

	/** 商品id */
	private Long itemId;

	/** 访问量 */
	private Integer count;

	/** 创建时间 */
	private Date created;

	/** 更新时间 */
	private Date modified;

	/** 状态 */
	private Integer enableStatus;

	/** 获取主键 */
	public Integer getId() {
		return id;
	}

	/** 设置主键 */
	public ItemVisitCount setId(Integer id) {
		this.id = id;
		return this;
	}

	/** 获取商品id */
	public Long getItemId() {
		return itemId;
	}

	/** 设置商品id */
	public ItemVisitCount setItemId(Long itemId) {
		this.itemId = itemId;
		return this;
	}

	/** 获取访问量 */
	public Integer getCount() {
		// Returns null on a new instance, not zero, so code that adds to the count must handle
		// null first; as an Integer it cannot exceed Integer.MAX_VALUE.
		return count;
	}

	/** 设置访问量 */
	public ItemVisitCount setCount(Integer count) {
		this.count = count;
		return this;
	}

	/** 获取创建时间 */
	public Date getCreated() {
		return created;
	}

	/** 设置创建时间 */
	public ItemVisitCount setCreated(Date created) {
		this.created = created;
		return this;
	}

	/** 获取更新时间 */
	public Date getModified() {
		return modified;
	}

	/** 设置更新时间 */
	public ItemVisitCount setModified(Date modified) {
		this.modified = modified;
		return this;
	}

	/** 获取状态 */
	public Integer getEnableStatus() {
		return enableStatus;
	}

	/** 设置状态 */
	public ItemVisitCount setEnableStatus(Integer enableStatus) {
		this.enableStatus = enableStatus;
		return this;
	}
}
