/*
 * Per-user app entry settings: reading a user's own entries and the shared entries for an OS type,
 * and saving the chosen entry identifiers as a list of strings.
 */
package com.dalvenix.webservice.usercenter;

import com.dalvenix.webservice.common.CUDResult;
import com.dalvenix.webservice.usercenter.model.AppRegistInfo;
import com.dalvenix.webservice.usercenter.request.UCUserID;

import java.util.List;

public interface IUserCenterService {

	List<AppRegistInfo> getUserAppEntrySetting(UCUserID UcUserID,String osType);
	
	/*
	 * 保存个人用户应用入口配置信息
	 */
	public CUDResult saveUserAppEntrySetting(UCUserID ucUserID, String osType,List<String> installedEntrys);
	
	List<AppRegistInfo> getCommAppEntryList(UCUserID UcUserID,String osType);
}
