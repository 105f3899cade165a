/*
 * Holds one user's favorite mark on a forum topic as a serializable record. It carries the numeric
 * ids of the user, the topic and the channel, two timestamps and a status code. It can also carry
 * fully loaded topic and user objects. Every setter returns the same instance, so calls can be
 * chained when building a record.
 */
package com.melridor.xy.domain.user;

import com.melridor.xy.domain.forum.ForumTopic;

import java.io.Serializable;
import java.util.Date;

public class UserTopicFavorite implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer id;
	private Integer userId;
	/**
	 * Topic ids are Long, while the record and user ids are Integer, so a topic id cannot be put
	 * in the Integer fields without narrowing.
	 */
	private Long topicId;
	private Date created;
	private Date modified;
	private Integer enableStatus;
	/**
	 * This is set separately from topicId, and nothing in this class checks that the two refer to
	 * the same topic.
	 */
	private ForumTopic topic;
	private Integer channelId;
	/**
	 * Like topic, this is kept apart from userId, with no consistency check in this class.
	 */
	private User user;

	public Integer getId() {
		return id;
	}

	public UserTopicFavorite setId(Integer id) {
		this.id = id;
		return this;
	}

	public Integer getUserId() {
		return userId;
	}

	public UserTopicFavorite setUserId(Integer userId) {
		this.userId = userId;
		return this;
	}

	public Long getTopicId() {
		return topicId;
	}

	public UserTopicFavorite setTopicId(Long topicId) {
		this.topicId = topicId;
		return this;
	}

	public Date getCreated() {
		return created;
	}

	public UserTopicFavorite setCreated(Date created) {
		this.created = created;
		return this;
	}

	public Date getModified() {
		return modified;
	}

	public UserTopicFavorite setModified(Date modified) {
		this.modified = modified;
		return this;
	}

	public Integer getEnableStatus() {
		return enableStatus;
	}

	public UserTopicFavorite setEnableStatus(Integer enableStatus) {
		this.enableStatus = enableStatus;
		return this;
	}

	public ForumTopic getTopic() {
		return topic;
	}

	public UserTopicFavorite setTopic(ForumTopic topic) {
		this.topic = topic;
		return this;
	}

	public Integer getChannelId() {
		return channelId;
	}

	public UserTopicFavorite setChannelId(Integer channelId) {
		this.channelId = channelId;
		return this;
	}

	public User getUser() {
		return user;
	}

	public UserTopicFavorite setUser(User user) {
		this.user = user;
		return this;
	}

}
