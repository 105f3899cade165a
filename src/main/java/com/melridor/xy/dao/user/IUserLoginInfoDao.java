/*
 * UserLoginInfo CRUD by Integer id plus a lookup by a login-code String and a search driven by a
 * criteria map.
 */
package com.melridor.xy.dao.user;

import com.melridor.xy.dao.IBaseDao;
import com.melridor.xy.domain.user.UserLoginInfo;

import java.util.List;
import java.util.Map;

/**
 * 用户登陆信息-业务操作
 */
public interface IUserLoginInfoDao extends IBaseDao<UserLoginInfo> {

	/**
	 * 根据登陆号码查询登陆信息
	 */
	UserLoginInfo queryByLoginCode(String loginCode);

	List<UserLoginInfo> search(Map<String, Object> some);
}
