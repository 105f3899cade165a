/*
 * Holds one forum topic together with its author, linked item and comments, so a single object
 * carries a topic and what is shown with it. Content appears in several forms: the content string,
 * the text string, an array of image entries and one voice entry, plus three nullable flags.
 * Nothing here keeps these forms in step. Setters return this for chaining.
 */
package com.melridor.xy.domain.forum;

import com.melridor.xy.domain.item.Item;
import com.melridor.xy.domain.user.User;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ForumTopic implements Serializable {

	/**
	 * The fixed version id keeps serialized topics readable while the layout stays compatible.
	 * Serializing a topic with a non-null user, item or content entries also needs those classes
	 * to be Serializable.
	 */
	private static final long serialVersionUID = -2435439646800531703L;

	/**
	 * The topic id is a Long, while userId and channelId are Integer.
	 */
	private Long id;

	private Integer userId;

	private String title;

	// 是否包含一张或多张图片
	private Boolean containPic;

	// 是否包含文字
	private Boolean containText;

	// 是否包含语音
	private Boolean containVoice;

	// 内容
	private String content;
	
	// 保存语音和文字及多张图片的json数据字符串
	private String text;
	/**
	 * Stored as the same array reference the caller passes in. It is neither copied nor parsed
	 * from text.
	 */
	private TopicContent[] imgUrls;
	private TopicContent voiceUrl;

	// 热度
	private Integer goodCount;

	// 访问量，点击量，阅读量
	private Integer visitCount;

	// 论坛频道
	private Integer channelId;

	// 是否置顶，1代表置顶，0代表未置顶
	private Integer top;

	// 是否紧急，1代表紧急，0代表不紧急
	private Integer sticky;

	// 上次评论时间
	private Date replyDatetime;

	// 评论
	private List<ForumTopicReply> comments;

	// 评论总数
	private Long commentsCount;

	// 贴子创建时间
	private Date created;

	/**
	 * Set only by the caller; no other setter here updates it.
	 */
	private Date modified;

	// 话题与单品关联
	private Long itemId;
	
	/**
	 * Set independently of itemId, so setting one never fills in the other.
	 */
	private Item item;

	// 启用状态
	private Integer enableStatus;
	
	/**
	 * Set independently of userId, so the two can disagree unless the caller keeps them matched.
	 */
	private User user;
	
	// 话题停止标记，true：停止，false：进行中
	private boolean isStop;

	public Long getId() {
		return id;
	}

	public ForumTopic setId(Long id) {
		this.id = id;
		return this;
	}

	public Integer getUserId() {
		return userId;
	}

	public ForumTopic setUserId(Integer userId) {
		this.userId = userId;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public ForumTopic setTitle(String title) {
		this.title = title;
		return this;
	}

	public Boolean getContainPic() {
		return containPic;
	}

	public ForumTopic setContainPic(Boolean containPic) {
		this.containPic = containPic;
		return this;
	}

	public Boolean getContainText() {
		return containText;
	}

	public ForumTopic setContainText(Boolean containText) {
		this.containText = containText;
		return this;
	}

	public Boolean getContainVoice() {
		return containVoice;
	}

	public ForumTopic setContainVoice(Boolean containVoice) {
		this.containVoice = containVoice;
		return this;
	}

	public String getContent() {
		return content;
	}

	public ForumTopic setContent(String content) {
		this.content = content;
		return this;
	}

	public Integer getGoodCount() {
		return goodCount;
	}

	public ForumTopic setGoodCount(Integer goodCount) {
		this.goodCount = goodCount;
		return this;
	}

	public Integer getChannelId() {
		return channelId;
	}

	public ForumTopic setChannelId(Integer channelId) {
		this.channelId = channelId;
		return this;
	}

	public Integer getSticky() {
		return sticky;
	}

	public ForumTopic setSticky(Integer sticky) {
		this.sticky = sticky;
		return this;
	}

	public Date getReplyDatetime() {
		return replyDatetime;
	}

	public ForumTopic setReplyDatetime(Date replyDatetime) {
		this.replyDatetime = replyDatetime;
		return this;
	}

	/**
	 * Returns the list reference itself, which is null until setComments is called. Unlike
	 * ForumTopics, no empty list is created here.
	 */
	public List<ForumTopicReply> getComments() {
		return comments;
	}

	public ForumTopic setComments(List<ForumTopicReply> comments) {
		this.comments = comments;
		return this;
	}

	public User getUser() {
		return user;
	}

	public ForumTopic setUser(User user) {
		this.user = user;
		return this;
	}
	
	/**
	 * commentsCount is stored apart from comments and is not updated when that list changes.
	 */
	public Long getCommentsCount() {
		return commentsCount;
	}

	public ForumTopic setCommentsCount(Long commentsCount) {
		this.commentsCount = commentsCount;
		return this;
	}

	public Long getItemId() {
		return itemId;
	}

	public ForumTopic setItemId(Long itemId) {
		this.itemId = itemId;
		return this;
	}
	
	public Item getItem() {
		return item;
	}

	public ForumTopic setItem(Item item) {
		this.item = item;
		return this;
	}

	public Integer getVisitCount() {
		return visitCount;
	}

	public ForumTopic setVisitCount(Integer visitCount) {
		this.visitCount = visitCount;
		return this;
	}

	public Integer getTop() {
		return top;
	}

	public ForumTopic setTop(Integer top) {
		this.top = top;
		return this;
	}

	public Date getCreated() {
		return created;
	}

	public ForumTopic setCreated(Date created) {
		this.created = created;
		return this;
	}

	public Date getModified() {
		return modified;
	}

	public ForumTopic setModified(Date modified) {
		this.modified = modified;
		return this;
	}

	public Integer getEnableStatus() {
		return enableStatus;
	}

	public ForumTopic setEnableStatus(Integer enableStatus) {
		this.enableStatus = enableStatus;
		return this;
	}

	public String getText() {
		return text;
	}

	public ForumTopic setText(String text) {
		this.text = text;
		return this;
	}

	public TopicContent[] getImgUrls() {
		return imgUrls;
	}

	public ForumTopic setImgUrls(TopicContent[] imgUrls) {
		this.imgUrls = imgUrls;
		return this;
	}

	public TopicContent getVoiceUrl() {
		return voiceUrl;
	}

	public ForumTopic setVoiceUrl(TopicContent voiceUrl) {
		this.voiceUrl = voiceUrl;
		return this;
	}

	/**
	 * A primitive, so it is never null and reads false until setStop(true) is called.
	 */
	public boolean isStop() {
		return isStop;
	}

	public ForumTopic setStop(boolean isStop) {
		this.isStop = isStop;
		return this;
	}

}
