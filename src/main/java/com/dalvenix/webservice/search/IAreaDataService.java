package com.dalvenix.webservice.search;

import com.dalvenix.webservice.search.model.HotAreaResult;

/**
 * 热点地区数据提供
 *
 */
public interface IAreaDataService {
	/**
	 * 查询热点地区
	 */
	HotAreaResult getHotAreas();
}
