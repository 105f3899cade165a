/*
 * Holds one reply within a topic: its author, the user and reply it answers, its content in
 * several forms, counts, and a list of nested replies. Because replies holds further
 * ForumTopicReply objects, one instance can carry a small tree of replies. Setters return this for
 * chaining. Ids such as userId and toUserId are stored apart from the User objects next to them.
 */
package com.melridor.xy.domain.forum;

import com.melridor.xy.domain.user.User;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ForumTopicReply implements Serializable {

	/**
	 * The fixed version id keeps serialized replies readable while the layout stays compatible. A
	 * non-null user or toUser must also be Serializable for serialization to succeed.
	 */
	private static final long serialVersionUID = -2741185389932989930L;

	private Long id;

	private Long topicId;

	/**
	 * toReplyId is a nullable Long. This class does not check that it names a reply in the same
	 * topic.
	 */
	private Long toReplyId;

	private Integer userId;

	// 是否包含一张或多张图片
	private Boolean containPic;

	// 是否包含文字
	private Boolean containText;

	// 是否包含语音
	private Boolean containVoice;

	private String content;

	private Date replyDatetime;

	// 论坛频道
	private Integer channelId;

	/**
	 * Set independently of userId, so the two match only if the caller keeps them matched.
	 */
	private User user;

	// 评论用户id
	private Integer toUserId;

	/**
	 * Likewise independent of toUserId.
	 */
	private User toUser;
	
	/**
	 *  对象一：回复话题对象时，将相关回复置于replies中
	 *  对象二：本对象为话题的回复对象时，replies为空
	 */
	private List<ForumTopicReply> replies;

	// 回复话题的回复，可能为0,5,20,100,200,500，作为分页返回的依据
	private Long repliesCount;

	// 创建时间
	private Date created;

	/**
	 * Set only by the caller; no other setter touches it.
	 */
	private Date modified;

	// 启用状态
	private Integer enableStatus;
	
	// 保存语音和文字及多张图片的json数据字符串
	private String text;
	/**
	 * Stored and returned as the same array reference, with no parsing of text.
	 */
	private TopicContent[] imgUrls;
	private TopicContent voiceUrl;
	
	// 热度
	private Integer goodCount;
	
	// 辅评论标识（商品评论）
	private boolean isAssist;

	public Long getId() {
		return id;
	}

	public ForumTopicReply setId(Long id) {
		this.id = id;
		return this;
	}

	public Long getTopicId() {
		return topicId;
	}

	public ForumTopicReply setTopicId(Long topicId) {
		this.topicId = topicId;
		return this;
	}

	public Long getToReplyId() {
		return toReplyId;
	}

	public ForumTopicReply setToReplyId(Long toReplyId) {
		this.toReplyId = toReplyId;
		return this;
	}

	public Integer getUserId() {
		return userId;
	}

	public ForumTopicReply setUserId(Integer userId) {
		this.userId = userId;
		return this;
	}

	public Boolean getContainPic() {
		return containPic;
	}

	public ForumTopicReply setContainPic(Boolean containPic) {
		this.containPic = containPic;
		return this;
	}

	public Boolean getContainText() {
		return containText;
	}

	public ForumTopicReply setContainText(Boolean containText) {
		this.containText = containText;
		return this;
	}

	public Boolean getContainVoice() {
		return containVoice;
	}

	public ForumTopicReply setContainVoice(Boolean containVoice) {
		this.containVoice = containVoice;
		return this;
	}

	public String getContent() {
		return content;
	}

	public ForumTopicReply setContent(String content) {
		this.content = content;
		return this;
	}

	public Date getReplyDatetime() {
		return replyDatetime;
	}

	public ForumTopicReply setReplyDatetime(Date replyDatetime) {
		this.replyDatetime = replyDatetime;
		return this;
	}

	public Integer getChannelId() {
		return channelId;
	}

	public ForumTopicReply setChannelId(Integer channelId) {
		this.channelId = channelId;
		return this;
	}

	public User getUser() {
		return user;
	}

	public ForumTopicReply setUser(User user) {
		this.user = user;
		return this;
	}

	public Integer getToUserId() {
		return toUserId;
	}

	public ForumTopicReply setToUserId(Integer toUserId) {
		this.toUserId = toUserId;
		return this;
	}

	public User getToUser() {
		return toUser;
	}

	public ForumTopicReply setToUser(User toUser) {
		this.toUser = toUser;
		return this;
	}

	/**
	 * Returns null until setReplies is called. This getter does not create an empty list.
	 */
	public List<ForumTopicReply> getReplies() {
		return replies;
	}

	public ForumTopicReply setReplies(List<ForumTopicReply> replies) {
		this.replies = replies;
		return this;
	}

	/**
	 * The count is stored on its own and not recomputed from replies, so the list may hold fewer
	 * entries than the count: for example, 5 loaded replies against a count of 20.
	 */
	public Long getRepliesCount() {
		return repliesCount;
	}

	public ForumTopicReply setRepliesCount(Long repliesCount) {
		this.repliesCount = repliesCount;
		return this;
	}

	public Date getCreated() {
		return created;
	}

	public ForumTopicReply setCreated(Date created) {
		this.created = created;
		return this;
	}

	public Date getModified() {
		return modified;
	}

	public ForumTopicReply setModified(Date modified) {
		this.modified = modified;
		return this;
	}

	public Integer getEnableStatus() {
		return enableStatus;
	}

	public ForumTopicReply setEnableStatus(Integer enableStatus) {
		this.enableStatus = enableStatus;
		return this;
	}

	public String getText() {
		return text;
	}

	public ForumTopicReply setText(String text) {
		this.text = text;
		return this;
	}

	public TopicContent[] getImgUrls() {
		return imgUrls;
	}

	public ForumTopicReply setImgUrls(TopicContent[] imgUrls) {
		this.imgUrls = imgUrls;
		return this;
	}

	public TopicContent getVoiceUrl() {
		return voiceUrl;
	}

	public ForumTopicReply setVoiceUrl(TopicContent voiceUrl) {
		this.voiceUrl = voiceUrl;
		return this;
	}

	public Integer getGoodCount() {
		return goodCount;
	}

	public ForumTopicReply setGoodCount(Integer goodCount) {
		this.goodCount = goodCount;
		return this;
	}

	/**
	 * A primitive, so it reads false until setAssist(true) is called.
	 */
	public boolean isAssist() {
		return isAssist;
	}

	public ForumTopicReply setAssist(boolean isAssist) {
		this.isAssist = isAssist;
		return this;
	}

}
