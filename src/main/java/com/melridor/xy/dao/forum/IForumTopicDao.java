/*
 * Data access for ForumTopic records, declared on its own rather than extending IBaseDao, so
 * queryById, update and delete each take a whole ForumTopic. Queries come in two styles:
 * Map-driven ones (search, topic list, user list and their counts) and
 * TopicSearchParameters-driven ones (list and countOfList).
 */
package com.melridor.xy.dao.forum;

import com.melridor.xy.domain.forum.ForumTopic;
import com.melridor.xy.domain.forum.TopicSearchParameters;

import java.util.List;
import java.util.Map;

public interface IForumTopicDao {

	void insert(ForumTopic forumTopic);

	List<ForumTopic> search(Map<String, Object> parameters);

	Long countOfSearch(Map<String, Object> parameters);

	List<ForumTopic> topicList(Map<String, Object> paramMap);

	List<ForumTopic> userList(Map<String, Object> paramMap);

	Long countOfUserList(Map<String, Object> paramMap);

	/**
	 * The visit count has its own update and read methods, separate from update(ForumTopic).
	 */
	void updateVisitCountByTopic(Map<String, Object> paramMap);

	Integer getVisitCountByTopic(Map<String, Object> paramMap);
	
	ForumTopic getDeleteTopic(Map<String, Object> paramMap);

	ForumTopic queryById(ForumTopic forumTopic);

	Long countOfList(TopicSearchParameters parameters);

	void update(ForumTopic forumTopic);

	List<ForumTopic> list(TopicSearchParameters parameters);

	void delete(ForumTopic forumTopic);

}
