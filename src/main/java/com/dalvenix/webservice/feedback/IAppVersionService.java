/*
 * Looks up update information for a given app and version, and adds version records.
 */
package com.dalvenix.webservice.feedback;

import com.dalvenix.webservice.feedback.model.AppVersion;

public interface IAppVersionService {
	AppVersion getAppUpdateInfo(String pl, String appName, String appVersion, String appType);
	
	void addAppVersion(AppVersion version);
}
