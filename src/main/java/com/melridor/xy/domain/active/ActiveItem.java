/*
 * Links an active id to an item id, with timestamps and an enable status, as a serializable bean
 * whose setters all return this for chaining. No field is checked or filled in for the caller.
 */
package com.melridor.xy.domain.active;

import java.io.Serializable;
import java.util.Date;

public class ActiveItem implements Serializable {

	private static final long serialVersionUID = -4540427320557424654L;

	private Integer id;

	private Integer activeId;

	/**
	 * The item id is a Long while id and activeId are Integer, so values cannot move between them
	 * without conversion.
	 */
	private Long itemId;

	private Date created;

	private Date modified;

	private Integer enableStatus;

	public Integer getId() {
		return id;
	}

	public ActiveItem setId(Integer id) {
		this.id = id;
		return this;
	}

	public Integer getActiveId() {
		return activeId;
	}

	public ActiveItem setActiveId(Integer activeId) {
		this.activeId = activeId;
		return this;
	}

	public Long getItemId() {
		return itemId;
	}

	public ActiveItem setItemId(Long itemId) {
		this.itemId = itemId;
		return this;
	}

	public Date getCreated() {
		return created;
	}

	public ActiveItem setCreated(Date created) {
		this.created = created;
		return this;
	}

	public Date getModified() {
		return modified;
	}

	public ActiveItem setModified(Date modified) {
		this.modified = modified;
		return this;
	}

	public Integer getEnableStatus() {
		return enableStatus;
	}

	public ActiveItem setEnableStatus(Integer enableStatus) {
		this.enableStatus = enableStatus;
		return this;
	}

}
