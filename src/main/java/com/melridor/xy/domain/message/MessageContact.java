/*
 * Holds one conversation entry between a user and a contact user. It carries both user ids, the
 * last message as an id and as an optionally loaded Message, a delete flag for each side, an
 * unread count and audit fields. Each id is set separately from its loaded object, so setting
 * lastMessageId does not fill lastMessage and setting userId does not fill user. Every setter
 * returns this for chaining, and none validates its input.
 */
package com.melridor.xy.domain.message;

import com.melridor.xy.domain.user.User;

import java.io.Serializable;
import java.util.Date;

public class MessageContact implements Serializable{
	
	private static final long serialVersionUID = 6197611585661890493L;
	
	private Long id;
	private Integer userId;
	private Integer contactUserId;
	/**
	 * Stays null unless a caller sets it, even when lastMessageId holds a value.
	 */
	private Message lastMessage;
	private Long lastMessageId;
	private Integer userDelete;
	private Integer contactUserDelete;
	/**
	 * Boxed Long, so an unset count reads as null rather than zero; check for null before
	 * arithmetic.
	 */
	private Long unreadCount;
	/**
	 * Because the class is Serializable, serializing an instance whose user or contactUser is set
	 * also requires User to be serializable, or writeObject throws NotSerializableException.
	 */
	private User user;
	private User contactUser;
	private Date created;
	private Date modified;
	private Integer enableStatus;
	
	public Long getId() {
		return id;
	}
	public MessageContact setId(Long id) {
		this.id = id;
		return this;
	}
	public Integer getUserId() {
		return userId;
	}
	public MessageContact setUserId(Integer userId) {
		this.userId = userId;
		return this;
	}
	public Integer getContactUserId() {
		return contactUserId;
	}
	public MessageContact setContactUserId(Integer contactUserId) {
		this.contactUserId = contactUserId;
		return this;
	}
	public Message getLastMessage() {
		return lastMessage;
	}
	public MessageContact setLastMessage(Message lastMessage) {
		this.lastMessage = lastMessage;
		return this;
	}
	public Long getLastMessageId() {
		return lastMessageId;
	}
	public MessageContact setLastMessageId(Long lastMessageId) {
		this.lastMessageId = lastMessageId;
		return this;
	}
	public Integer getUserDelete() {
		return userDelete;
	}
	public MessageContact setUserDelete(Integer userDelete) {
		this.userDelete = userDelete;
		return this;
	}
	public Integer getContactUserDelete() {
		return contactUserDelete;
	}
	public MessageContact setContactUserDelete(Integer contactUserDelete) {
		this.contactUserDelete = contactUserDelete;
		return this;
	}
	public Long getUnreadCount() {
		return unreadCount;
	}
	public MessageContact setUnreadCount(Long unreadCount) {
		this.unreadCount = unreadCount;
		return this;
	}
	public User getUser() {
		return user;
	}
	public MessageContact setUser(User user) {
		this.user = user;
		return this;
	}
	public User getContactUser() {
		return contactUser;
	}
	public MessageContact setContactUser(User contactUser) {
		this.contactUser = contactUser;
		return this;
	}
	public Date getCreated() {
		return created;
	}
	public MessageContact setCreated(Date created) {
		this.created = created;
		return this;
	}
	public Date getModified() {
		return modified;
	}
	public MessageContact setModified(Date modified) {
		this.modified = modified;
		return this;
	}
	public Integer getEnableStatus() {
		return enableStatus;
	}
	public MessageContact setEnableStatus(Integer enableStatus) {
		this.enableStatus = enableStatus;
		return this;
	}
	
	
	
	
}
