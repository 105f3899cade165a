/*
 * Describes a reply event between two users as a serializable bean. It carries both user ids, a
 * channel id, topic and reply ids with a topic title, status and send/receive times, and
 * optionally the loaded ForumTopicReply and replying User, plus audit fields. Ids and loaded
 * objects are independent fields: setting replyId does not fill reply, and setting replyUserId
 * does not fill replyUser. Every setter returns this for chaining, and no method checks its
 * values.
 */
package com.melridor.xy.domain.message;

import com.melridor.xy.domain.forum.ForumTopicReply;
import com.melridor.xy.domain.user.User;

import java.io.Serializable;
import java.util.Date;

public class ReplyMessage implements Serializable{
	
	private static final long serialVersionUID = -7813429151515510146L;
	
	private Long id;
	/**
	 * userId and replyUserId are separate Integer fields; nothing here stops them from holding the
	 * same user.
	 */
	private Integer userId; // 被评价用户
	private Integer replyUserId;// 评价用户
	private Integer status;
	private Date send;
	private Date received;
	private Integer submeterNum;
	
	/**
	 * channelId is Integer while topicId and replyId are Long; keep these types when mapping, as
	 * they are boxed and read null when unset.
	 */
	private Integer channelId;
	private Long topicId; // 话题id
	private Long replyId; // 评价id
	private String topicTitle;
	
	/**
	 * When reply or replyUser is set, serializing this object also requires ForumTopicReply and
	 * User to be serializable, or writeObject throws NotSerializableException.
	 */
	private ForumTopicReply reply;
	
	private User replyUser;
	
	private Date created;
	private Date modified;
	private Integer enableStatus;
	
	public Long getId() {
		return id;
	}
	public ReplyMessage setId(Long id) {
		this.id = id;
		return this;
	}
	public Integer getUserId() {
		return userId;
	}
	public ReplyMessage setUserId(Integer userId) {
		this.userId = userId;
		return this;
	}
	public Integer getReplyUserId() {
		return replyUserId;
	}
	public ReplyMessage setReplyUserId(Integer replyUserId) {
		this.replyUserId = replyUserId;
		return this;
	}
	public Integer getStatus() {
		return status;
	}
	public ReplyMessage setStatus(Integer status) {
		this.status = status;
		return this;
	}
	public Date getSend() {
		return send;
	}
	public ReplyMessage setSend(Date send) {
		this.send = send;
		return this;
	}
	public Date getReceived() {
		return received;
	}
	public ReplyMessage setReceived(Date received) {
		this.received = received;
		return this;
	}
	public User getReplyUser() {
		return replyUser;
	}
	public ReplyMessage setReplyUser(User replyUser) {
		this.replyUser = replyUser;
		return this;
	}
	public Integer getChannelId() {
		return channelId;
	}
	public ReplyMessage setChannelId(Integer channelId) {
		this.channelId = channelId;
		return this;
	}
	public Long getTopicId() {
		return topicId;
	}
	public ReplyMessage setTopicId(Long topicId) {
		this.topicId = topicId;
		return this;
	}
	public Long getReplyId() {
		return replyId;
	}
	public ReplyMessage setReplyId(Long replyId) {
		this.replyId = replyId;
		return this;
	}
	public ForumTopicReply getReply() {
		return reply;
	}
	public ReplyMessage setReply(ForumTopicReply reply) {
		this.reply = reply;
		return this;
	}
	public Integer getSubmeterNum() {
		return submeterNum;
	}
	public ReplyMessage setSubmeterNum(Integer submeterNum) {
		this.submeterNum = submeterNum;
		return this;
	}
	public String getTopicTitle() {
		return topicTitle;
	}
	public ReplyMessage setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
		return this;
	}
	public Date getCreated() {
		return created;
	}
	public ReplyMessage setCreated(Date created) {
		this.created = created;
		return this;
	}
	public Date getModified() {
		return modified;
	}
	public ReplyMessage setModified(Date modified) {
		this.modified = modified;
		return this;
	}
	public Integer getEnableStatus() {
		return enableStatus;
	}
	public ReplyMessage setEnableStatus(Integer enableStatus) {
		this.enableStatus = enableStatus;
		return this;
	}
	
	
	
	
}
