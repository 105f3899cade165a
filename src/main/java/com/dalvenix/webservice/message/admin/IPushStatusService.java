package com.dalvenix.webservice.message.admin;

import com.dalvenix.webservice.message.admin.model.PushStatusStatistics;
import com.dalvenix.webservice.message.admin.model.SessionInfo;

import java.util.List;
import java.util.Map;

/**
 * The paged session lists return maps from string keys to lists of sessions; the actived flag in
 * onPush tells the handler whether the push was active.
 */
public interface IPushStatusService {

	/**
	 * 保存一条用户session信息
	 * 
	 * @param sessionInfo
	 */
	void saveSessionInfo(SessionInfo sessionInfo);

	/**
	 * 删除当前保存的的session信息
	 * 
	 * @param sessionInfo
	 */
	void deleteSessionInfo(SessionInfo sessionInfo);

	/**
	 * 获取session列表 --new
	 * 
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	Map<String, List<SessionInfo>> getSessionList(int pageIndex, int pageSize);

	/**
	 * 获取在线用户列表 -- old
	 * 
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	Map<String, List<SessionInfo>> getUserSessionList(int pageIndex, int pageSize);

	/**
	 * 获取session列表 --old
	 * 
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	@Deprecated
	Map<String, List<SessionInfo>> getSessionUserList(int pageIndex, int pageSize);

	/**
	 * 获取某个用户的session列表
	 * 
	 * @param userName
	 * @return
	 */
	List<SessionInfo> getUserSessionList(String userName);

	/**
	 * 指定某个app_key的session 列表
	 * 
	 * @param appKey
	 * @return
	 */
	List<SessionInfo> getSessionList(String appKey);

	/**
	 * 获取当前在线推送的设备数量统计信息
	 * 
	 * @return
	 */
	PushStatusStatistics getStatistics();

	/**
	 * 推送回调执行
	 * 
	 * @param sessionInfo
	 */
	void onPush(SessionInfo sessionInfo, boolean actived);

}
