/*
 * MessageContact access keyed by a Long id, declared on its own rather than through the base
 * interfaces, with a map-driven search, a count by user id and a lookup by user and contact.
 */
package com.melridor.xy.dao.message;

import com.melridor.xy.domain.message.MessageContact;

import java.util.List;
import java.util.Map;

public interface IMessageContactDao {

	void insert(MessageContact messageContact);

	/**
	 * 计算用户消息联系人的数量
	 */
	Long countOfSearch(Integer userId);

	/**
	 * 公共查询根据条件查询所有的联系人列表
	 */
	List<MessageContact> search(Map<String, Object> parameters);

	/**
	 * Lookup of a single contact record, driven by a criteria Map.
	 */
	MessageContact queryByUserIdAndContactId(Map<String, Object> map);

	MessageContact queryById(Long id);

	void update(MessageContact updateMessageContact);

	void delete(MessageContact messageContact);
}
