/*
 * Item access keyed by a Long id through IBaseLongDao, adding a map-driven page query with its
 * count, a detail lookup, and a comparison list for several ids.
 */
package com.melridor.xy.dao.item;

import com.melridor.xy.dao.IBaseLongDao;
import com.melridor.xy.domain.item.Item;

import java.util.List;
import java.util.Map;

/**
 * 产品-业务操作
 */
public interface IItemDao extends IBaseLongDao<Item> {

	List<Item> getItemPageBySome(Map<String, Object> some);

	Integer getItemPageBySomeCount(Map<String, Object> some);

	Item queryDetailById(Long id);

	List<Item> getItemCompareList(List<Long> ids);

}
