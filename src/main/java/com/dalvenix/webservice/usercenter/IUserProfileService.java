/*
 * Reads and saves a user's profile keyed by account ID and terminal ID, and saves a member profile
 * from a member ID alone.
 */
package com.dalvenix.webservice.usercenter;

import com.dalvenix.webservice.common.CUDResult;
import com.dalvenix.webservice.usercenter.model.UserProfile;

public interface IUserProfileService {

	/*
	 * 根据远程用户ID和登录类型来查询其用户信息
	 */
	UserProfile queryUserProfile(String accountId,String terminalId);
	
	/*
	 * 保存用户信息
	 */
	public CUDResult saveUserProfile(String accountId,String terminalId,UserProfile userProfile);

	CUDResult saveMemberProfile(String memId);
}
