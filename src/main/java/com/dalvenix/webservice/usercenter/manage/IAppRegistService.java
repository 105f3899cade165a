/*
 * Administrative contract for app registrations: paged queries by OS type, starting or stopping
 * one by its ID, and inserting or updating a UcAppregistinfo record.
 */
package com.dalvenix.webservice.usercenter.manage;

import com.dalvenix.webservice.common.PageInfo;
import com.dalvenix.webservice.usercenter.manage.entity.AppRegistListResult;
import com.dalvenix.webservice.usercenter.manage.entity.UcAppregistinfo;

public interface IAppRegistService {
	
	public AppRegistListResult query(String osType,PageInfo pageInfo);
	
	public void start(long appRegistId);
	
	public void stop(long appRegistId);
	
	public long insert(UcAppregistinfo appInfo);
	
	public int update(UcAppregistinfo appInfo);
}
