package com.melridor.xy.dao.item;

import com.melridor.xy.dao.IBaseLongDao;
import com.melridor.xy.domain.item.ItemDesc;

/**
 * 产品详情
 */
public interface IItemDescDao extends IBaseLongDao<ItemDesc> {

}
