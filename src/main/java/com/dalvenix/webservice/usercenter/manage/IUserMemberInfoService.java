/*
 * Queries member records matching the criteria and paging carried in a MemberProfileQueryRequest,
 * returning them as a list of UcUserMemberInfo.
 */
package com.dalvenix.webservice.usercenter.manage;

import com.dalvenix.webservice.usercenter.manage.entity.UcUserMemberInfo;
import com.dalvenix.webservice.usercenter.request.MemberProfileQueryRequest;

import java.util.List;

public interface IUserMemberInfoService {
	
	/*
	 * 通过company 的分类，地区，角色id等关键信息查询用户Member资料
	 */
	List<UcUserMemberInfo> queryMemberInfo(MemberProfileQueryRequest request);
}
