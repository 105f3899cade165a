/*
 * Data access for AdMessage records, with the inherited CRUD plus list queries driven by a map;
 * getItemListCount and getItemList return Item data, not AdMessage rows.
 */
package com.melridor.xy.dao.ad;

import com.melridor.xy.dao.IBaseDao;
import com.melridor.xy.domain.ad.AdMessage;
import com.melridor.xy.domain.item.Item;

import java.util.List;
import java.util.Map;

public interface IAdMessageDao extends IBaseDao<AdMessage> {

	List<AdMessage> getAdMessageList(Map<String, Object> some);

	int getItemListCount(Map<String, Object> some);

	List<Item> getItemList(Map<String, Object> some);

	/**
	 * Takes a plain list of Integer values instead of a criteria map.
	 */
	List<AdMessage> getAdMessageMoreList(List<Integer> list);

	List<AdMessage> getAdMessagesByGroupId(Map<String, Object> some);

}
