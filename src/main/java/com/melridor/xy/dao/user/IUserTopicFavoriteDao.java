/*
 * UserTopicFavorite CRUD plus a map-driven search and its Long count.
 */
package com.melridor.xy.dao.user;

import com.melridor.xy.dao.IBaseDao;
import com.melridor.xy.domain.user.UserTopicFavorite;

import java.util.List;
import java.util.Map;

/**
 * 用户话题收藏-业务处理
 */
public interface IUserTopicFavoriteDao extends IBaseDao<UserTopicFavorite> {

	/**
	 * Count paired with the search below; both take a criteria Map.
	 */
	Long countOfSearch(Map<String, Object> parameters);

	List<UserTopicFavorite> search(Map<String, Object> parameters);

}
