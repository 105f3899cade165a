/*
 * UserCheckin CRUD by Integer id plus one search query driven by a criteria map.
 */
package com.melridor.xy.dao.user;

import com.melridor.xy.dao.IBaseDao;
import com.melridor.xy.domain.user.UserCheckin;

import java.util.List;
import java.util.Map;

public interface IUserCheckinDao extends IBaseDao<UserCheckin> {

	List<UserCheckin> search(Map<String, Object> some);

}
