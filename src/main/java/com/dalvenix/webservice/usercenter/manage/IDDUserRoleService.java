/*
 * Administrative contract to list, insert and update user role dictionary records of type
 * UcDdUserrole.
 */
package com.dalvenix.webservice.usercenter.manage;

import com.dalvenix.webservice.usercenter.manage.entity.UcDdUserrole;

import java.util.List;

public interface IDDUserRoleService {
	
	public List<UcDdUserrole> query();
	
	public void insert(UcDdUserrole info);
	
	public int update(UcDdUserrole info);

}
