/*
 * Maintains links between user roles and apps: list them for a role, add one, or delete several by
 * string ID.
 */
package com.dalvenix.webservice.usercenter.manage;

import com.dalvenix.webservice.usercenter.manage.entity.UcUserroleAppRelation;

import java.util.List;

public interface IRoleAppRelationService {
	
	List<UcUserroleAppRelation> queryByRoleId(String userRoleId);
	
	void insert(String userRoleId, long appId);

	void delete(List<String> ids);

}
