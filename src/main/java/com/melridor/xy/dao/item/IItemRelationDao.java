/*
 * ItemRelation CRUD plus two map queries filtered by type: one returns the relation rows, the
 * other returns the related Item records.
 */
package com.melridor.xy.dao.item;

import com.melridor.xy.dao.IBaseDao;
import com.melridor.xy.domain.item.Item;
import com.melridor.xy.domain.item.ItemRelation;

import java.util.List;
import java.util.Map;

/**
 * 产品关系的DAO
 */
public interface IItemRelationDao extends IBaseDao<ItemRelation> {

	List<ItemRelation> getItemRelationByType(Map<String, Object> some);

	List<Item> getItemsByType(Map<String, Object> some);

}
