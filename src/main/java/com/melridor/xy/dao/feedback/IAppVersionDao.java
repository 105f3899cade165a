/*
 * Stores AppVersion records and looks up a single version from a criteria map.
 */
package com.melridor.xy.dao.feedback;

import com.melridor.xy.domain.feedback.AppVersion;

import java.util.Map;

public interface IAppVersionDao {

	void addLatestVersion(AppVersion record);

	AppVersion selectLastVersionByPlatform(Map<String, Object> map);
}
