package com.dalvenix.webservice.search;

import com.dalvenix.webservice.search.result.GeographicResult;
import com.dalvenix.webservice.search.result.GeographicResultWrapper;

public interface IGeographicService {

	/**
	 * 地理信息数据列表
	 * 
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 * @return GeographicResult 地理信息结果
	 */
	GeographicResult listGeographicInfo(String longitude,
			String latitude);

	/**
	 * 根据地址获得地理信息
	 * @param address 地址
	 * @return GeographicResultWrapper 地理信息对象
	 */
	GeographicResultWrapper getGeoInfoByAddress(String address);

}
