/*
 * Data access for ActiveItem link rows, with the inherited CRUD by Integer id; its extra queries
 * return Active or Item lists rather than ActiveItem rows.
 */
package com.melridor.xy.dao.active;

import com.melridor.xy.dao.IBaseDao;
import com.melridor.xy.domain.active.Active;
import com.melridor.xy.domain.active.ActiveItem;
import com.melridor.xy.domain.item.Item;

import java.util.List;
import java.util.Map;

public interface IActiveItemDao extends IBaseDao<ActiveItem> {

	List<Active> getActivesByItemId(Map<String, Object> some);

	List<Item> getItemsPageByActiveId(Map<String, Object> some);

	/**
	 * Count query paired with getItemsPageByActiveId; both take a criteria Map.
	 */
	int getItemsPageByActiveIdCount(Map<String, Object> some);

}
