/*
 * Admin contract for listing, reading, inserting, updating and deleting app version records.
 * Lookups filter by platform and channel, by channel alone, or by numeric id.
 */
package com.dalvenix.webservice.feedback.admin;

import com.dalvenix.webservice.feedback.model.AppVersionInfo;

import java.util.List;

public interface IAppVersionAdminService {
	List<AppVersionInfo> getAllAppVersions();
	
	List<AppVersionInfo> getAppVersions(String platform, String channel);
	
	List<AppVersionInfo> getTheAppVersions(String channel);
	
	List<AppVersionInfo> getAppVersionsOfPlatform(String platform, String channel);
	
	AppVersionInfo getAppVersion(long id);
	
	void updateAppVersion(AppVersionInfo version);
	
	void insertAppVersion(AppVersionInfo version);
	
	void deleteAppVersion(long appVersionId);
}
