/*
 * Records one comment on an item: the item and user ids, the comment time and text, created and
 * modified timestamps, a status code, and an optional User object. Every setter except setUser
 * returns this for chaining. userId and user are stored separately, and nothing here keeps them in
 * agreement.
 */
package com.melridor.xy.domain.item;

import com.melridor.xy.domain.user.User;

import java.io.Serializable;
import java.util.Date;

/**
 * 商品评论
 * 属性：主键，商品id，用户id，评论时间，评论内容，创建时间，更新时间，状态
 */

public class ItemComment implements Serializable {
	private static final long serialVersionUID = 5422907109219382139L;
	/** 主键 */
	private Integer id;

	/** 商品id */
	private Long itemId;

	/** 用户id */
	private Integer userId;

	/** 评论时间 */
	private Date commentTime;

	/** 评论内容 */
	private String commentContent;

	/** 创建时间 */
	private Date created;

	/** 更新时间 */
	private Date modified;

	/** 状态 */
	private Integer enableStatus;

	/**
	 * Holds a full User alongside userId; it stays null until setUser is called.
	 */
	private User user;

	/** 获取主键 */
	public Integer getId() {
		return id;
	}

	/** 设置主键 */
	public ItemComment setId(Integer id) {
		this.id = id;
		return this;
	}

	/** 获取商品id */
	public Long getItemId() {
		return itemId;
	}

	/** 设置商品id */
	public ItemComment setItemId(Long itemId) {
		// itemId is a Long, while id and userId are Integer, so values moved between these ids
		// must be converted.
		this.itemId = itemId;
		return this;
	}

	/** 获取用户id */
	public Integer getUserId() {
		return userId;
	}

	/** 设置用户id */
	public ItemComment setUserId(Integer userId) {
		this.userId = userId;
		return this;
	}

	/** 获取评论时间 */
	public Date getCommentTime() {
		return commentTime;
	}

	/** 设置评论时间 */
	public ItemComment setCommentTime(Date commentTime) {
		this.commentTime = commentTime;
		return this;
	}

	/** 获取评论内容 */
	public String getCommentContent() {
		return commentContent;
	}

	/** 设置评论内容 */
	public ItemComment setCommentContent(String commentContent) {
		this.commentContent = commentContent;
		return this;
	}

	/** 获取创建时间 */
	public Date getCreated() {
		return created;
	}

	/** 设置创建时间 */
	public ItemComment setCreated(Date created) {
		this.created = created;
		return this;
	}

	/** 获取更新时间 */
	public Date getModified() {
		return modified;
	}

	/** 设置更新时间 */
	public ItemComment setModified(Date modified) {
		this.modified = modified;
		return this;
	}

	/** 获取状态 */
	public Integer getEnableStatus() {
		return enableStatus;
	}

	/** 设置状态 */
	public ItemComment setEnableStatus(Integer enableStatus) {
		this.enableStatus = enableStatus;
		return this;
	}

	public User getUser() {
		return user;
	}

	/**
	 * Returns void, so it cannot follow the other setters in a chain, and it leaves userId
	 * unchanged.
	 */
	public void setUser(User user) {
		this.user = user;
	}
}
