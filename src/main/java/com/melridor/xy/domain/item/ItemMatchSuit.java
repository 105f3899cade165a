/*
 * Records a named match suit with a description, created and modified times and a status code, and
 * every setter returns this for chaining. It holds no item list. ItemMatchSuitDetail carries a
 * suitId of the same Integer type as id here.
 */
package com.melridor.xy.domain.item;

import java.io.Serializable;
import java.util.Date;

/**
 * 商品穿搭
 * 多件商品可以组成搭配方案，有些商品也可以单独作为一套搭配，
 * 属性：主键，名称，描述，创建时间，更新时间，状态
 */

public class ItemMatchSuit implements Serializable {
	private static final long serialVersionUID = -1855691827252052029L;
	/** 主键 */
	private Integer id;

	/** 名称 */
	private String name;

	/** 描述 */
	private String description;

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
	public ItemMatchSuit setId(Integer id) {
		this.id = id;
		return this;
	}

	/** 获取名称 */
	public String getName() {
		return name;
	}

	/** 设置名称 */
	public ItemMatchSuit setName(String name) {
		this.name = name;
		return this;
	}

	/** 获取描述 */
	public String getDescription() {
		return description;
	}

	/** 设置描述 */
	public ItemMatchSuit setDescription(String description) {
		this.description = description;
		return this;
	}

	/** 获取创建时间 */
	public Date getCreated() {
		return created;
	}

	/** 设置创建时间 */
	public ItemMatchSuit setCreated(Date created) {
		// Date is mutable and this setter keeps the caller's reference, so later changes to that
		// Date show through getCreated.
		this.created = created;
		return this;
	}

	/** 获取更新时间 */
	public Date getModified() {
		return modified;
	}

	/** 设置更新时间 */
	public ItemMatchSuit setModified(Date modified) {
		this.modified = modified;
		return this;
	}

	/** 获取状态 */
	public Integer getEnableStatus() {
		// A nullable Integer; no status values are defined or checked here.
		return enableStatus;
	}

	/** 设置状态 */
	public ItemMatchSuit setEnableStatus(Integer enableStatus) {
		this.enableStatus = enableStatus;
		return this;
	}
}
