/*
 * Declares user operations keyed by loginId: fetching brief user data and enterprise information,
 * and reading, saving or deleting an encrypted password stored under a separate key, where the
 * delete returns an int.
 */
package com.dalvenix.webservice.user;

import com.dalvenix.webservice.user.model.EnterpriseInfo;
import com.dalvenix.webservice.user.model.UserBrief;

public interface IUserService {
	/**
	 * 根据用户unique name获得用户信息
	 */
	public UserBrief getUser(String loginId);

	/**
	 * 获取企业信息
	 */
	public EnterpriseInfo getEnterpriseInfo(String loginId);

	/**
	 * 根据key获取密码
	 */
	public String getEncryptPassword(String loginId, String key);

	/**
	 * 保存密码
	 */
	public void saveEncryptPassword(String loginId, String key, String encryptPassword);

	/**
	 * 删除加密密码
	 */
	public int deleteEncryptPassword(String loginId, String key);
}
