/*
 * Maintains role-to-app-entry relation records: query by role ID, insert by OS type, app ID and
 * entry type, update the entry type, delete by IDs.
 */
package com.dalvenix.webservice.usercenter.manage;

import com.dalvenix.webservice.usercenter.manage.entity.UcUserroleAppentryRelation;

import java.util.List;

public interface IRoleAppEntryRelationService {
	
	List<UcUserroleAppentryRelation> queryByRoleId(String userRoleId);
	
	void insert(String osType, long appId, int entryType);
	
	void update(long id, int entryType);

	void delete(List<String> ids);
}
