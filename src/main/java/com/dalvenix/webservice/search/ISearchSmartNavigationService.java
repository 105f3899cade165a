/*
 * Declares a single lookup that turns one SmartNavigationRequest into one SmartNavigationResult.
 */
package com.dalvenix.webservice.search;

import com.dalvenix.webservice.search.request.SmartNavigationRequest;
import com.dalvenix.webservice.search.result.SmartNavigationResult;

/**
 * Its one method declares no checked exceptions.
 */
public interface ISearchSmartNavigationService {
	/**
	 * 查询会话中心商品数据
	 * @param smartNavigationRequest 请求
	 * @return SmartNavigationResult 服务返回结果
	 */
	SmartNavigationResult listSmartNavigation(SmartNavigationRequest smartNavigationRequest);
}
