/*
 * Lookup contract for dictionary items: provinces, the cities under a numeric province code, and
 * the list of user roles.
 */
package com.dalvenix.webservice.usercenter;

import com.dalvenix.webservice.usercenter.model.ProfileDicItem;

import java.util.List;

public interface IDataDicService {
	
	public List<ProfileDicItem> getProvinces();
	public List<ProfileDicItem> getCities(long provinceCode);
	public List<ProfileDicItem> getUserRoleList();
}
