/*
 * ReplyMessage access declared on its own, with search and count over a criteria Map, and lookup,
 * update and delete that take the entity itself.
 */
package com.melridor.xy.dao.message;

import com.melridor.xy.domain.message.ReplyMessage;

import java.util.List;
import java.util.Map;

public interface IReplyMessageDao {

	void insert(ReplyMessage replyMessage);

	List<ReplyMessage> search(Map<String, Object> parameters);

	Long countOfSearch(Map<String, Object> parameters);

	void update(ReplyMessage replyMessage);

	ReplyMessage queryById(ReplyMessage replyMessage);

	void delete(ReplyMessage replyMessage);

	/**
	 * A second delete variant that also takes a ReplyMessage argument.
	 */
	void deleteByUserId(ReplyMessage replyMessage);



}
