/*
 * UserItemFavorite CRUD plus a map-driven search and an int count.
 */
package com.melridor.xy.dao.user;

import com.melridor.xy.dao.IBaseDao;
import com.melridor.xy.domain.user.UserItemFavorite;

import java.util.List;
import java.util.Map;

/**
 * 产品收藏
 */
public interface IUserItemFavoriteDao extends IBaseDao<UserItemFavorite> {

	/**
	 * 检查产品是否已被用户收藏
	 */
	List<UserItemFavorite> search(Map<String,Object> map);

	/**
	 * Returns a primitive int, unlike the Integer and Long counts elsewhere.
	 */
	int getCountByItemId(Map<String,Object> map);
}
