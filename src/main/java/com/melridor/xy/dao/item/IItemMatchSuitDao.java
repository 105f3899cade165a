/*
 * ItemMatchSuit persistence through the inherited Integer-keyed CRUD operations only.
 */
package com.melridor.xy.dao.item;

import com.melridor.xy.dao.IBaseDao;
import com.melridor.xy.domain.item.ItemMatchSuit;

public interface IItemMatchSuitDao extends IBaseDao<ItemMatchSuit> {

}
