/*
 * ItemMatchSuitDetail persistence through the inherited Integer-keyed CRUD operations only.
 */
package com.melridor.xy.dao.item;

import com.melridor.xy.dao.IBaseDao;
import com.melridor.xy.domain.item.ItemMatchSuitDetail;

public interface IItemMatchSuitDetailDao extends IBaseDao<ItemMatchSuitDetail> {

}
