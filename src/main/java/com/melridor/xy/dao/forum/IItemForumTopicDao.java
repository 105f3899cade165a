/*
 * Forum topic access declared separately from IForumTopicDao, with the same ForumTopic and
 * TopicSearchParameters signatures for insert, search, count, list, update, lookup and delete, but
 * without the visit-count and user-list queries.
 */
package com.melridor.xy.dao.forum;

import com.melridor.xy.domain.forum.ForumTopic;
import com.melridor.xy.domain.forum.TopicSearchParameters;

import java.util.List;
import java.util.Map;

/**
 * 产品-圈子，业务操作
 */
public interface IItemForumTopicDao {

	void insert(ForumTopic forumTopic);

	List<ForumTopic> search(Map<String, Object> parameters);

	Long countOfSearch(Map<String, Object> parameters);

	Long countOfList(TopicSearchParameters parameters);
	
	void update(ForumTopic forumTopic);
	
	List<ForumTopic> list(TopicSearchParameters parameters);
	
	ForumTopic queryById(ForumTopic forumTopic);
	
	void delete(ForumTopic forumTopic);

}
