/*
 * Data access for Active records: the inherited CRUD by Integer id, plus a page query driven by a
 * criteria map and a count query over the same kind of map.
 */
package com.melridor.xy.dao.active;

import com.melridor.xy.dao.IBaseDao;
import com.melridor.xy.domain.active.Active;

import java.util.List;
import java.util.Map;

public interface IActiveDao extends IBaseDao<Active> {

	/**
	 * 根据条件获取活动列表
	 */
	List<Active> getActivesPage(Map<String, Object> some);

	/**
	 * 获取活动总数
	 */
	int getActivesPageCount(Map<String, Object> some);

}
