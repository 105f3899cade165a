/*
 * Declares one call that submits a single AppWebLog and returns a LogResult.
 */
package com.dalvenix.webservice.appclick;

import com.dalvenix.webservice.appclick.model.AppWebLog;
import com.dalvenix.webservice.appclick.result.LogResult;

public interface IAppWebService {

	public LogResult createAppWebLogs(AppWebLog appWebLog);
}
