/*
 * Returns one page of user records, sized and positioned by the given PageInfo.
 */
package com.dalvenix.webservice.usercenter.manage;

import com.dalvenix.webservice.common.PageInfo;
import com.dalvenix.webservice.usercenter.manage.entity.UserInfoListResult;

public interface IUserInfoService {
	
	public UserInfoListResult query(PageInfo pageInfo);
}
