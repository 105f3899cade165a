/*
 * UserHistoryViewItem CRUD by Integer id plus a map-driven list search and a lookup of a single
 * record, both taking criteria maps.
 */
package com.melridor.xy.dao.user;

import com.melridor.xy.dao.IBaseDao;
import com.melridor.xy.domain.user.UserHistoryViewItem;

import java.util.List;
import java.util.Map;

/**
 * 用户最近浏览产品接口
 */
public interface IUserHistoryViewItemDao extends IBaseDao<UserHistoryViewItem> {

	List<UserHistoryViewItem> search(Map<String, Object> some);

	UserHistoryViewItem getHistoryViewByItemId(Map<String, Object> some);

}
