/*
 * Describes an ad position as a serializable bean: a name, content text, a parent id, and a
 * positionId kept next to its own id. Its setters return this for chaining, except setPositionId,
 * which returns void.
 */
package com.melridor.xy.domain.ad;

import java.io.Serializable;
import java.util.Date;

public class AdPosition implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;

	/**
	 * parentId is a plain Integer and is not checked against any other AdPosition here.
	 */
	private Integer parentId;

	private String positionName;

	private String content;

	private Date created;

	private Date modified;

	// 启用状态
	private Integer enableStatus;
	
	/**
	 * Kept apart from id, so setting one never changes the other.
	 */
	private Integer positionId;

	public Integer getId() {
		return id;
	}

	public AdPosition setId(Integer id) {
		this.id = id;
		return this;
	}

	public Integer getParentId() {
		return parentId;
	}

	public AdPosition setParentId(Integer parentId) {
		this.parentId = parentId;
		return this;
	}

	public String getPositionName() {
		return positionName;
	}

	public AdPosition setPositionName(String positionName) {
		this.positionName = positionName;
		return this;
	}

	public String getContent() {
		return content;
	}

	public AdPosition setContent(String content) {
		this.content = content;
		return this;
	}

	/**
	 * Returns the stored Date instance, so mutating it alters this object's timestamp.
	 */
	public Date getCreated() {
		return created;
	}

	public AdPosition setCreated(Date created) {
		this.created = created;
		return this;
	}

	public Date getModified() {
		return modified;
	}

	public AdPosition setModified(Date modified) {
		this.modified = modified;
		return this;
	}

	public Integer getEnableStatus() {
		return enableStatus;
	}

	public AdPosition setEnableStatus(Integer enableStatus) {
		this.enableStatus = enableStatus;
		return this;
	}

	public Integer getPositionId() {
		return positionId;
	}

	public void setPositionId(Integer positionId) {
		this.positionId = positionId;
	}
	
}
