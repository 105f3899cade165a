/*
 * Serializable bean for one message: a Long id, a title, the content text and a creation Date.
 * Each setter returns this so a row can be filled in one chained expression.
 */
package com.melridor.xy.domain.message;

import java.io.Serializable;
import java.util.Date;

/**
 * A system message sent to users, shown as one row of the system message list.
 */
public class SystemMessage implements Serializable {

	private static final long serialVersionUID = 1872211868458436033L;

	private Long id;
	private String title;
	private String content;
	private Date created;

	public Long getId() {
		return id;
	}
	public SystemMessage setId(Long id) {
		this.id = id;
		return this;
	}
	public String getTitle() {
		return title;
	}
	public SystemMessage setTitle(String title) {
		this.title = title;
		return this;
	}
	public String getContent() {
		return content;
	}
	public SystemMessage setContent(String content) {
		this.content = content;
		return this;
	}
	public Date getCreated() {
		return created;
	}
	/**
	 * The Date reference is stored as passed, not copied, so later changes the caller makes to
	 * that Date object show through getCreated.
	 */
	public SystemMessage setCreated(Date created) {
		this.created = created;
		return this;
	}
}
