package com.dalvenix.webservice.search;

import com.dalvenix.webservice.search.model.Company;
import com.dalvenix.webservice.search.model.Offer;
import com.dalvenix.webservice.search.model.TrackFeature;
import com.dalvenix.webservice.search.model.TrackRecentSearch;
import com.dalvenix.webservice.search.request.ProfileRequest;
import com.dalvenix.webservice.search.request.RecentOfferSearch;

import java.util.List;

/**
 * Keeps per-user browsing tracks: recent keyword searches, viewed offers and visited companies.
 * Most operations come in two overloads, one with a String type and one without.
 */
public interface ISearchProfileService {

	/**
	 * 保存最近搜索关键字
	 * 
	 * @param profileRequest
	 *            用户请求
	 * @param request
	 *            最近搜索关键字
	 */
	void saveRecentOfferSearch(ProfileRequest profileRequest, RecentOfferSearch request);

	/**
	 * 删除最近搜索关键字
	 * 
	 * @param profileRequest
	 *            用户请求
	 * @param recentOfferSearch
	 *            最近搜索关键字
	 * @param type
	 *            类型
	 */
	void deleteRecentOfferSearch(ProfileRequest profileRequest,RecentOfferSearch recentOfferSearch,String type);

	/**
	 * 查询最近搜索的关键字
	 * 
	 * @param profileRequest
	 *            用户请求
	 * @return List 最近搜索关键字
	 */
	List<TrackRecentSearch> listRecentSearch(ProfileRequest profileRequest);

	/**
	 * 保存最近浏览过的宝贝
	 * 
	 * @param profileRequest
	 *            用户请求
	 * @param offerId
	 *            宝贝 id
	 */
	void saveRecentOffer(ProfileRequest profileRequest,long offerId);

	/**
	 * 删除最近浏览过的宝贝
	 * 
	 * @param profileRequest
	 *            用户请求
	 * @param offerId
	 *            宝贝 id
	 * @param type
	 *            类型
	 */
	void deleteRecentOffer(ProfileRequest profileRequest, long offerId,String type);

	/**
	 * 查询最近浏览过的宝贝列表
	 * 
	 * @param profileRequest
	 *            用户请求
	 */
	List<Offer> listRecentOffer(ProfileRequest profileRequest);

	/**
	 * 保存最近访问的公司
	 * 
	 * @param profileRequest
	 *            用户请求
	 * @param companyId
	 *            公司 id
	 */
	void saveRecentCompany(ProfileRequest profileRequest, String companyId);

	/**
	 * 删除最近访问的公司
	 * 
	 * @param profileRequest
	 *            用户请求
	 * @param companyId
	 *            公司 id
	 * @param type
	 *            类型
	 */
	void deleteRecentCompany(ProfileRequest profileRequest, String companyId,String type);

	/**
	 * 查询最近访问的公司列表
	 * 
	 * @param profileRequest
	 *            用户请求
	 * @return List 公司列表
	 */
	List<Company> listRecentCompany(ProfileRequest profileRequest);

	/**
	 * 查询用户轨迹特征
	 * 
	 * @param profileRequest
	 *            用户请求
	 * @return TrackFeature 用户轨迹特征
	 */
	TrackFeature findTrackFeature(ProfileRequest profileRequest);

	/**
	 * 添加最近搜索关键字
	 * 
	 * @param profileRequest 用户请求
	 * @param recentOfferSearch 最近搜索关键字
	 * @param type 需要保存的类型
	 */
	void saveRecentOfferSearch(ProfileRequest profileRequest, RecentOfferSearch recentOfferSearch, String type);

	/**
	 * 添加最近搜索过的商品
	 * @param profileRequest 用户请求
	 * @param offerId 商品
	 * @param type 需要保存的类型
	 */
	void saveRecentOffer(ProfileRequest profileRequest, long offerId, String type);

	/**
	 * 查询用户轨迹特征
	 * @param profileRequest 用户请求
	 * @param type 需要查询的类型
	 * @return TrackFeature 用户轨迹特征
	 */
	TrackFeature findTrackFeature(ProfileRequest profileRequest, String type);

	/**
	 * 查询最近搜索的关键字
	 * @param profileRequest 用户请求
	 * @param type 需要查询的类型
	 * @return List 最近搜索关键字
	 */
	List<TrackRecentSearch> listRecentSearch(ProfileRequest profileRequest, String type);

	/**
	 * 查询最近访问的公司列表
	 * @param profileRequest 用户请求
	 * @param type 需要查询的类型
	 * @return List 公司列表
	 */
	List<Company> listRecentCompany(ProfileRequest profileRequest, String type);

	/**
	 * 查询最近浏览过的宝贝列表
	 * @param profileRequest 用户请求
	 * @param type 需要查询的类型
	 * @return List 宝贝列表
	 */
	List<Offer> listRecentOffer(ProfileRequest profileRequest,String type);
}
