/*
 * User CRUD by Integer id plus two point-adjusting updates, each taking a User argument.
 */
package com.melridor.xy.dao.user;

import com.melridor.xy.dao.IBaseDao;
import com.melridor.xy.domain.user.User;

public interface IUserDao extends IBaseDao<User> {

	/**
	 * 增加用户积分
	 */
	void incPoint(User user);

	/**
	 * 减少用户积分
	 */
	void decPoint(User user);
}
