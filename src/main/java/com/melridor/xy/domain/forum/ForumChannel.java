/*
 * Describes a forum channel as a serializable bean: a name, a type string, rules text, timestamps
 * and an enable status. Its setters all return this for chaining.
 */
package com.melridor.xy.domain.forum;

import java.io.Serializable;
import java.util.Date;

public class ForumChannel implements Serializable {

	private static final long serialVersionUID = 1927392632723034179L;

	private Integer id;

	private String name;

	/**
	 * type is a free String, so any value, including null, is stored as given.
	 */
	private String type;

	private String rules;

	private Date created;

	private Date modified;

	// 启用状态
	private Integer enableStatus;

	public Integer getId() {
		return id;
	}

	public ForumChannel setId(Integer id) {
		this.id = id;
		return this;
	}

	public String getName() {
		return name;
	}

	public ForumChannel setName(String name) {
		this.name = name;
		return this;
	}

	public String getType() {
		return type;
	}

	public ForumChannel setType(String type) {
		this.type = type;
		return this;
	}

	public String getRules() {
		return rules;
	}

	public ForumChannel setRules(String rules) {
		this.rules = rules;
		return this;
	}

	/**
	 * Returns the stored Date instance, so mutating it changes this channel's creation time.
	 */
	public Date getCreated() {
		return created;
	}

	public ForumChannel setCreated(Date created) {
		this.created = created;
		return this;
	}

	public Date getModified() {
		return modified;
	}

	public ForumChannel setModified(Date modified) {
		this.modified = modified;
		return this;
	}

	/**
	 * A null status unboxed into int throws NullPointerException.
	 */
	public Integer getEnableStatus() {
		return enableStatus;
	}

	public ForumChannel setEnableStatus(Integer enableStatus) {
		this.enableStatus = enableStatus;
		return this;
	}

}
