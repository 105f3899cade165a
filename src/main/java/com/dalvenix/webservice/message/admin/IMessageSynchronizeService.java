package com.dalvenix.webservice.message.admin;

/**
 * Message ids are strings here, unlike the long ids in IMessageService; every call also carries
 * the source platform.
 */
public interface IMessageSynchronizeService {
	/**
	 * 标记消息已读
	 * 
	 * @param username
	 *            用户
	 * @param messageId
	 *            消息id
	 * @param sourcePlatform
	 *            来源平台
	 */
	void readMessage(String username, String messageId, String sourcePlatform);

	/**
	 * 标记消息未读
	 * 
	 * @param username
	 *            用户
	 * @param messageId
	 *            消息id
	 * @param sourcePlatform
	 *            来源平台
	 */
	void unreadMessage(String username, String messageId, String sourcePlatform);

	/**
	 * 删除消息
	 * 
	 * @param username
	 *            用户
	 * @param messageId
	 *            消息id
	 * @param sourcePlatform
	 *            来源平台
	 */
	void deleteMessage(String username, String messageId, String sourcePlatform);
}
