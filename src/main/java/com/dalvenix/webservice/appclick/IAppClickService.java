/*
 * Declares the calls that submit click, error and profile log batches, each with an optional map
 * of extra key-value data, and a call that fetches a ProfileConf for an app version code; every
 * submit returns a LogResult.
 */
package com.dalvenix.webservice.appclick;

import com.dalvenix.webservice.appclick.model.AppClickLogs;
import com.dalvenix.webservice.appclick.model.AppErrorLogs;
import com.dalvenix.webservice.appclick.model.AppProfileLogs;
import com.dalvenix.webservice.appclick.result.LogResult;
import com.dalvenix.webservice.appclick.result.ProfileConf;

import java.util.Map;

public interface IAppClickService {

	public LogResult createAppClickLogs(AppClickLogs logs);

	public LogResult createAppClickLogs(
			AppClickLogs logs, Map<String, Object> addedInfo);
	
	public LogResult createAppErrorLogs(AppErrorLogs logs);

	public LogResult createAppErrorLogs(
			AppErrorLogs logs, Map<String, Object> addedInfo);
	
	public LogResult createAppProfileLogs(AppProfileLogs logs);

	public LogResult createAppProfileLogs(
			AppProfileLogs logs, Map<String, Object> addedInfo);
	
	public ProfileConf getProfileConf(int versionCode);
}
