/*
 * ItemVisitCount CRUD plus a count read for an item.
 */
package com.melridor.xy.dao.item;

import com.melridor.xy.dao.IBaseDao;
import com.melridor.xy.domain.item.ItemVisitCount;

import java.util.Map;

public interface IItemVisitCountDao extends IBaseDao<ItemVisitCount> {

	Integer getCountByItemId(Map<String, Object> some);

	/**
	 * Overloads the inherited update with a Map argument.
	 */
	void update(Map<String, Object> some);

}
