/*
 * Pairs one suit id with one item id, along with created and modified times and a status code, and
 * every setter returns this for chaining. Because each row holds a single itemId, a suit with
 * several items needs several rows, and nothing here prevents duplicate pairs.
 */
package com.melridor.xy.domain.item;

import java.io.Serializable;
import java.util.Date;

/**
 * 商品穿搭详单
 * suit的商品详单
 * 属性：主键，穿搭id，商品id，创建时间，更新时间，状态
 */

public class ItemMatchSuitDetail implements Serializable {
	private static final long serialVersionUID = -1643829024455097743L;
	/** 主键 */
	private Integer id;

	/** 穿搭id */
	private Integer suitId;

	/** 商品id */
	private Long itemId;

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
	public ItemMatchSuitDetail setId(Integer id) {
		this.id = id;
		return this;
	}

	/** 获取穿搭id */
	public Integer getSuitId() {
		return suitId;
	}

	/** 设置穿搭id */
	public ItemMatchSuitDetail setSuitId(Integer suitId) {
		// suitId is an Integer, the same type as ItemMatchSuit.id, while itemId is a Long.
		this.suitId = suitId;
		return this;
	}

	/** 获取商品id */
	public Long getItemId() {
		return itemId;
	}

	/** 设置商品id */
	public ItemMatchSuitDetail setItemId(Long itemId) {
		this.itemId = itemId;
		return this;
	}

	/** 获取创建时间 */
	public Date getCreated() {
		return created;
	}

	/** 设置创建时间 */
	public ItemMatchSuitDetail setCreated(Date created) {
		this.created = created;
		return this;
	}

	/** 获取更新时间 */
	public Date getModified() {
		return modified;
	}

	/** 设置更新时间 */
	public ItemMatchSuitDetail setModified(Date modified) {
		this.modified = modified;
		return this;
	}

	/** 获取状态 */
	public Integer getEnableStatus() {
		// A nullable Integer; no status values are defined or checked here.
		return enableStatus;
	}

	/** 设置状态 */
	public ItemMatchSuitDetail setEnableStatus(Integer enableStatus) {
		this.enableStatus = enableStatus;
		return this;
	}
}
