/*
 * Message access declared on its own; lookup, update and delete take a Message rather than an id,
 * while search and count take criteria maps.
 */
package com.melridor.xy.dao.message;

import com.melridor.xy.domain.message.Message;

import java.util.List;
import java.util.Map;

public interface IMessageDao {

	void insert(Message message);

	List<Message> search(Map<String, Object> parameters);

	Long countOfSearch(Map<String, Object> hashMap);

	List<Message> searchByStatus(Map<String, Object> parameters);

	void update(Message updateMessage);

	Message queryById(Message message);

	void delete(Message message);

	/**
	 * Batch form that takes a list of criteria maps rather than a single map.
	 */
	List<Message> searchContactLastMessage(List<Map<String, Object>> paramList);


}
