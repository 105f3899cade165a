/*
 * Data access for ForumTopicReply records covering both replies and comments: each kind has its
 * own insert and count method, while search, lookup, update and delete are shared.
 */
package com.melridor.xy.dao.forum;

import com.melridor.xy.domain.CountKey;
import com.melridor.xy.domain.forum.ForumTopicReply;

import java.util.List;
import java.util.Map;

public interface IForumTopicReplyDao {

	List<ForumTopicReply> search(Map<String, Object> parameters);

	List<ForumTopicReply> searchByIds(Map<String, Object> parameters);

	/**
	 * Returns a list of CountKey entries rather than a single number.
	 */
	List<CountKey> countOfReplySearch(Map<String, Object> parameters);

	void insertReply(ForumTopicReply countReply);

	List<CountKey> countOfCommentSearch(Map<String, Object> parameters);

	void insertComment(ForumTopicReply countReply);

	ForumTopicReply queryById(ForumTopicReply reply);

	void update(ForumTopicReply reply);

	void delete(ForumTopicReply reply);

}
