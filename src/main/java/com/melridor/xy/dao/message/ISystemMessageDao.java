/*
 * SystemMessage access declared on its own: two map-driven list queries with a count, lookup,
 * update and insert that take the entity itself, and two delete variants.
 */
package com.melridor.xy.dao.message;

import com.melridor.xy.domain.message.SystemMessage;

import java.util.List;
import java.util.Map;

public interface ISystemMessageDao {

	List<SystemMessage> search(Map<String, Object> parameters);

	List<SystemMessage> searchByStatus(Map<String, Object> parameters);

	Long countOfSearch(Map<String, Object> stringObjectMap);

	void update(SystemMessage systemMessage);

	void insert(SystemMessage systemMessage);

	SystemMessage queryById(SystemMessage systemMessage);

	void delete(SystemMessage systemMessage);

	/**
	 * Second delete variant, also taking a SystemMessage.
	 */
	void deleteByUserId(SystemMessage systemMessage);

}
