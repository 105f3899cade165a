package com.melridor.xy.dao.item;

import com.melridor.xy.dao.IBaseDao;
import com.melridor.xy.domain.item.ItemCat;

import java.util.List;

/**
 * 产品分类
 */
public interface IItemCatDao extends IBaseDao<ItemCat> {

	/**
	 * 获取第一层类目
	 */
	List<ItemCat> getItemsByFirstCat();

	/**
	 * 获取子类目
	 */
	List<ItemCat> getChildItemCats();

}
