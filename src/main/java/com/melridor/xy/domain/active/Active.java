/*
 * Holds one active entry as a serializable bean: title, picture URL, type, parent id, sort order,
 * timestamps, enable status, width and high. Every field starts null and changes only through its
 * setter. Most setters return this so calls can be chained. setWidth and setHigh return void, so
 * they must be called as separate statements.
 */
package com.melridor.xy.domain.active;

import java.io.Serializable;
import java.util.Date;

public class Active implements Serializable {

	/**
	 * The fixed version id keeps serialized instances readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = -2384760488987333023L;

	private Integer id;

	private String title;
	
	private String picUrl;

	private Integer type;
	
	private Integer parentId;

	private Integer sort;

	/**
	 * The getter returns this same Date instance, so changing the returned object changes the
	 * stored value.
	 */
	private Date created;

	private Date modified;

	private Integer enableStatus;
	
	private Integer width;
	
	private Integer high;

	public Integer getId() {
		return id;
	}

	public Active setId(Integer id) {
		this.id = id;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public Active setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public Active setPicUrl(String picUrl) {
		this.picUrl = picUrl;
		return this;
	}

	public Integer getType() {
		return type;
	}

	public Active setType(Integer type) {
		this.type = type;
		return this;
	}

	public Integer getParentId() {
		return parentId;
	}

	public Active setParentId(Integer parentId) {
		this.parentId = parentId;
		return this;
	}

	public Integer getSort() {
		return sort;
	}

	public Active setSort(Integer sort) {
		this.sort = sort;
		return this;
	}

	public Date getCreated() {
		return created;
	}

	public Active setCreated(Date created) {
		this.created = created;
		return this;
	}

	public Date getModified() {
		return modified;
	}

	public Active setModified(Date modified) {
		this.modified = modified;
		return this;
	}

	public Integer getEnableStatus() {
		return enableStatus;
	}

	public Active setEnableStatus(Integer enableStatus) {
		this.enableStatus = enableStatus;
		return this;
	}

	/**
	 * width and high are nullable Integers, and unboxing a null one into int throws
	 * NullPointerException.
	 */
	public Integer getWidth() {
		return width;
	}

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
