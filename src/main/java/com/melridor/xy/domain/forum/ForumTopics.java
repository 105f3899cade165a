/*
 * Pairs a topic list with a separately set total. Unlike ForumTopic, it is not Serializable.
 */
package com.melridor.xy.domain.forum;

import java.util.ArrayList;
import java.util.List;

public class ForumTopics {

	private List<ForumTopic> topics;

	private Long total;

	public List<ForumTopic> getTopics() {
		// A null list becomes a new empty ArrayList here, so the getter never returns null.
		if (topics == null)
			topics = new ArrayList<ForumTopic>();
		return topics;
	}

	public ForumTopics setTopics(List<ForumTopic> topics) {
		this.topics = topics;
		return this;
	}

	public Long getTotal() {
		return total;
	}

	public ForumTopics setTotal(Long total) {
		this.total = total;
		return this;
	}

}
