/*
 * Typed paged list of UcUserinfo records, returned by IUserInfoService.query; it only adds a
 * serialization version ID.
 */
package com.dalvenix.webservice.usercenter.manage.entity;

import com.dalvenix.webservice.common.PagedListResult;

public class UserInfoListResult extends PagedListResult<UcUserinfo>{

	private static final long serialVersionUID = 8531951236075690474L;

	
}
