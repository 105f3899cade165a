/*
 * Contract for listing registered apps by OS type, optionally narrowed to a user role, and for
 * installing or uninstalling one through a request, each reporting a CUDResult.
 */
package com.dalvenix.webservice.usercenter;

import com.dalvenix.webservice.common.CUDResult;
import com.dalvenix.webservice.usercenter.model.AppRegistInfo;
import com.dalvenix.webservice.usercenter.request.AppInstallRequest;

import java.util.List;

public interface IAppCenterService {

	List<AppRegistInfo> getAppList(String osType);
	
	List<AppRegistInfo> getCommAppList(String userRoleId,String osType);
	
	CUDResult installApp(AppInstallRequest req);
	
	CUDResult unInstallApp(AppInstallRequest req);
}
