/*
 * Carries a list of favorite records together with a separate total count. Nothing here ties the
 * total to the list's size, and each setter returns this for chaining.
 */
package com.melridor.xy.domain.user;

import java.io.Serializable;
import java.util.List;

public class UserTopicFavorites implements Serializable {

	private static final long serialVersionUID = -1152724228396765055L;

	private List<UserTopicFavorite> topics;
	private Long total;

	public List<UserTopicFavorite> getTopics() {
		return topics;
	}

	public UserTopicFavorites setTopics(List<UserTopicFavorite> topics) {
		this.topics = topics;
		return this;
	}

	public Long getTotal() {
		return total;
	}

	public UserTopicFavorites setTotal(Long total) {
		this.total = total;
		return this;
	}
}
