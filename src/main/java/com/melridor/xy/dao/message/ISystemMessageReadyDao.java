/*
 * SystemMessageReady access keyed by a Long id through IBaseLongDao, plus a map-driven search and
 * its Long count.
 */
package com.melridor.xy.dao.message;

import com.melridor.xy.dao.IBaseLongDao;
import com.melridor.xy.domain.message.SystemMessageReady;

import java.util.List;
import java.util.Map;

public interface ISystemMessageReadyDao extends IBaseLongDao<SystemMessageReady> {

	List<SystemMessageReady> search(Map<String, Object> parameters);

	Long countOfSearch(Map<String, Object> parameters);

}
