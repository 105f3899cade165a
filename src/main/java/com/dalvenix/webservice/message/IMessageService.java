package com.dalvenix.webservice.message;

import com.dalvenix.webservice.message.model.ClassfiedMessageCount;
import com.dalvenix.webservice.message.model.MobileMessage;
import com.dalvenix.webservice.message.model.MobileMessagePushResult;
import com.dalvenix.webservice.message.model.MobileMessageQueryResult;
import com.dalvenix.webservice.message.model.MobileMessageViewCategory;

import java.util.List;

/**
 * User ids are strings here, unlike the long ids in IFavoriteService.
 */
public interface IMessageService {
	/**
	 * 获取用户消息总数
	 * 
	 * @param userId
	 * @return
	 */
	int getTotalMessageCount(String userId);

	/**
	 * 获取用户未读数
	 * 
	 * @param userId
	 * @return
	 */
	int getNewMessageCount(String userId);

	/**
	 * 获取最近消息数
	 * 
	 * @param userId
	 * @param time
	 * @return
	 */
	int getRecentMessageCount(String userId, long time);

	/**
	 * 从服务器同步消息 --从某个时间开始，排除除指定application外
	 * 
	 * @param userId
	 * @param ignoreRead
	 * @param time
	 * @param sourceApp
	 * @return
	 */
	List<MobileMessage> synchronizeByTime(String userId, boolean ignoreRead, long time, String sourceApp);

	/**
	 * 根据时间查询信息 --从某个时间开始
	 * 
	 * @param userId
	 * @param ignoreRead
	 * @param time
	 * @return
	 */
	List<MobileMessage> queryByTime(String userId, boolean ignoreRead, long time);

	/**
	 * 查询信息分页查询
	 * 
	 * @return
	 */
	MobileMessageQueryResult query(String userId, boolean ignoreRead, int pageIndex, int pageSize);

	/**
	 * Paged like query, but limited to one message type.
	 */
	MobileMessageQueryResult queryByMessageType(String userId, String messageType, boolean ignoreRead,
			int pageIndex, int pageSize);
	
	/**
	 * Returns the view categories; the readMessagesOfViewType and classified count methods take a
	 * view category or view type string.
	 */
	List<MobileMessageViewCategory> getViewCategories();

	/**
	 * 根据id获得信息
	 * 
	 * @param userId
	 * @param messageId
	 * @return
	 */
	MobileMessage getMessage(String userId, long messageId);
	
	/**
	 * 获取分类消息总数
	 * @param userId
	 * @param viewCateogry
	 * @return
	 */
	List<ClassfiedMessageCount> getClassfiedTotalMessageCount(String userId, String viewCateogry);
	
	/**
	 * 获取分类消息新消息
	 * @param userId
	 * @param viewCateogry
	 * @return
	 */
	List<ClassfiedMessageCount> getClassfiedNewMessageCount(String userId, String viewCateogry);
	
	/**
	 * 获取最近的已读消息
	 * 
	 * @param userId
	 * @param time
	 * @return
	 */
	Long[] getReadMessageIds(String userId, long time);

	/**
	 * 设置消息为已阅读
	 * 
	 * @param userId
	 * @param messageId
	 */
	void readMessage(String userId, long messageId);
	
	/**
	 * 标记已阅读 --指定id
	 * 
	 * @param userId
	 * @param messageIds
	 */
	void readMessages(String userId, long[] messageIds);

	/**
	 * 删除消息
	 * 
	 * @param userId
	 * @param messageId
	 */
	void deleteMessage(String userId, long messageId);
	
	/**
	 * 标记已阅读 --某个application
	 * @param userId
	 * @param sourceApp
	 */
	@Deprecated
	void readMessagesOfSource(String userId, String sourceApp);

	
	/**
	 * Marks read by view type; this replaces the deprecated readMessagesOfSource, which marks read
	 * by source application.
	 */
	void readMessagesOfViewType(String userId, String viewType);
	
	/**
	 * 标记已阅读 --系统全部
	 * 
	 * @param userId
	 */
	void readMessagesOfUser(String userId);

	/**
	 * 删除消息
	 * 
	 * @param userId
	 * @param messageIds
	 */
	void deleteMessages(String userId, long[] messageIds);

	/**
	 * 更新手机上的app消息状态
	 * 
	 * @param userId
	 * @param messageId
	 * @param status
	 */
	void updateAppMessageStatus(String userId, long messageId, String status);

	/**
	 * 获取推送结果 --根据推送id
	 * 
	 * @param pushId
	 * @return
	 */
	MobileMessagePushResult getPushResult(long pushId);

	/**
	 * 处理单条推送结果
	 * 
	 * @param pushResult
	 */
	void processPushResult(MobileMessagePushResult pushResult);

	/**
	 * 处理多条推送结果
	 * 
	 * @param pushResults
	 */
	void processPushResult(List<MobileMessagePushResult> pushResults);

	/**
	 * 处理短信发送结果
	 * 
	 * @param smsResult
	 */
	void processSmsResult(MobileMessagePushResult smsResult);

	/**
	 * 处理多条短信发送结果
	 * 
	 * @param pushResults
	 */
	void processSmsResult(List<MobileMessagePushResult> pushResults);

}
