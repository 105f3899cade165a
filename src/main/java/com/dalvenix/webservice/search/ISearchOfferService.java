package com.dalvenix.webservice.search;

import com.dalvenix.webservice.search.model.Offer;
import com.dalvenix.webservice.search.request.MemberOfferRequest;
import com.dalvenix.webservice.search.request.MyOfferRequest;
import com.dalvenix.webservice.search.request.OfferRequest;
import com.dalvenix.webservice.search.result.OfferResult;

import java.util.List;

public interface ISearchOfferService {

	/**
	 * 根据宝贝 Id 列表查询宝贝
	 * 
	 * @param offerIds
	 *            宝贝列表
	 */
	List<Offer> listOfferByIds(List<String> offerIds);

	/**
	 * 联想搜索宝贝列表，相关性排序
	 * 
	 * @param request 宝贝查询请求
	 * @return OfferResult 宝贝查询结果
	 */
	OfferResult listOffer(OfferRequest request);
	
	/**
	 * 根据宝贝 Id 列表查询宝贝，自定义sort
	 * 
	 * @param offerIds 宝贝 id 列表
	 * @param sort 排序
	 * @return List 宝贝列表
	 */
	List<Offer> listOfferByIdsAndSort(List<String> offerIds, String sort);

	/**
	 * 查询用户个性化的宝贝列表(为我优选)
	 * 
	 * @param request 为我优选查询请求
	 * @return OfferResult 宝贝列表 结果
	 */
	OfferResult listOfferForMe(MyOfferRequest request);
	
	/**
	 * 查询指定公司的宝贝
	 * 
	 * @param request 公司宝贝查询请求
	 * @return OfferResult 公司宝贝查询结果
	 */
	OfferResult listMemberOffer(MemberOfferRequest request);
}
