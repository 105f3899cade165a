/*
 * Ties an item id to a mapping id under an Integer type code, with created and modified times and
 * a status code, and every setter returns this for chaining. The kind of mapping a row stands for
 * depends only on type, whose values are not defined here.
 */
package com.melridor.xy.domain.item;

import java.io.Serializable;
import java.util.Date;

/**
 * @Description:商品映射关系，有些商品具有相似性，所以建立映射管理；
 * 例如衣服与Top商品的映射管理，以及店铺与商品的映射管理等
 * 属性：主键，商品id，类型，对应映射id，创建时间，更新时间，状态
 */
public class ItemRelation implements Serializable {
	/**
	 * Changing this value makes instances serialized under it fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/** 主键 */
	private Integer id;

	/** 商品id */
	private Long itemId;

	/** 对应映射id */
	private Long mappingId;

	/** 类型 */
	private Integer type;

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
	public ItemRelation setId(Integer id) {
		this.id = id;
		return this;
	}

	/** 获取商品id */
	public Long getItemId() {
		return itemId;
	}

	/** 设置商品id */
	public ItemRelation setItemId(Long itemId) {
		this.itemId = itemId;
		return this;
	}

	/** 获取对应映射id */
	public Long getMappingId() {
		return mappingId;
	}

	/** 设置对应映射id */
	public ItemRelation setMappingId(Long mappingId) {
		// mappingId is a Long like itemId; no check relates the two or rejects equal values.
		this.mappingId = mappingId;
		return this;
	}

	/** 获取类型 */
	public Integer getType() {
		return type;
	}

	/** 设置类型 */
	public ItemRelation setType(Integer type) {
		this.type = type;
		return this;
	}

	/** 获取创建时间 */
	public Date getCreated() {
		return created;
	}

	/** 设置创建时间 */
	public ItemRelation setCreated(Date created) {
		this.created = created;
		return this;
	}

	/** 获取更新时间 */
	public Date getModified() {
		return modified;
	}

	/** 设置更新时间 */
	public ItemRelation setModified(Date modified) {
		this.modified = modified;
		return this;
	}

	/** 获取状态 */
	public Integer getEnableStatus() {
		return enableStatus;
	}

	/** 设置状态 */
	public ItemRelation setEnableStatus(Integer enableStatus) {
		this.enableStatus = enableStatus;
		return this;
	}
}
