/*
 * Pairs a list of topic replies with a Long total that is set separately and never derived from
 * the list's size.
 */
package com.melridor.xy.domain.forum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ForumTopicReplies implements Serializable {

	private static final long serialVersionUID = -849968308751858297L;

	private Long total;

	private List<ForumTopicReply> replies;

	public Long getTotal() {
		return total;
	}

	public ForumTopicReplies setTotal(Long total) {
		this.total = total;
		return this;
	}

	public List<ForumTopicReply> getReplies() {
		// A null list becomes a new empty ArrayList, so this getter never returns null.
		if (replies == null)
			replies = new ArrayList<ForumTopicReply>();
		return replies;
	}

	public ForumTopicReplies setReplies(List<ForumTopicReply> replies) {
		this.replies = replies;
		return this;
	}

}
