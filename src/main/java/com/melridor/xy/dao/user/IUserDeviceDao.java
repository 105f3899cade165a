/*
 * UserDevice CRUD plus a map-driven search with an Integer count, and a separate update for the
 * device token.
 */
package com.melridor.xy.dao.user;

import com.melridor.xy.dao.IBaseDao;
import com.melridor.xy.domain.user.UserDevice;

import java.util.List;
import java.util.Map;

public interface IUserDeviceDao extends IBaseDao<UserDevice> {

	List<UserDevice> search(Map<String, Object> some);

	Integer countOfSearch(Map<String, Object> some);

	void updateToken(UserDevice userDevice);

}
