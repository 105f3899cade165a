package com.dalvenix.webservice.favorite;

import com.dalvenix.webservice.common.CUDResult;
import com.dalvenix.webservice.common.ExistCUDResult;
import com.dalvenix.webservice.favorite.model.CompanyFavoriteListResult;
import com.dalvenix.webservice.favorite.model.FavoriteTag;
import com.dalvenix.webservice.favorite.model.OfferFavoriteListResult;
import com.dalvenix.webservice.user.UserMergeService;

import java.util.List;

/**
 * Favorites are keyed by a long user id, while extending UserMergeService ties this service to
 * user merging.
 */
public interface IFavoriteService extends UserMergeService{
	/**
	 * 获取企业收藏列表
	 * @param userId
	 * @param page
	 * @param pageSize 
	 * @return
	 */
	public CompanyFavoriteListResult getFavoriteCompanyListV2(long userId,int page, int pageSize);
	
	/**
	 * 获取商品收藏列表
	 * @param userId
	 * @param page
	 * @param pageSize
	 * @return
	 */
	public OfferFavoriteListResult getFavoriteOfferList(long userId,int page,int pageSize);
	
	/**
	 * 添加企业收藏
	 * @param userId
	 * @param companyId
	 * @return
	 */
	public CUDResult addFavoriteCompany(long userId,String companyId);
	/**
	 * Overload taking an int company id; the String form above takes the same id as text.
	 */
	public CUDResult addFavoriteCompany(long userId,int companyId);
	
	/**
	 * 添加商品收藏
	 * @param userId
	 * @param offerId
	 * @return
	 */
	public CUDResult addFavoriteOffer(long userId,long offerId);
	/**
	 * 判断商品是否被收藏
	 * @param userId
	 * @param offerId
	 * @return
	 */
	public ExistCUDResult isFavoriteOfferExist(Long userId, Long offerId);
	/**
	 * 删除商品收藏
	 * @param offerIds
	 * @return
	 */
	public CUDResult deleteFavoriteOffers(long userId,List<Long> offerIds);
	
	/**
	 * 删除企业收藏
	 * @param companyIds
	 * @return
	 */
	CUDResult deleteFavoriteCompanys(long userId,int[] companyIds);
	
	/**
	 * 获得我的企业收藏标签
	 * @param userId
	 * @return
	 */
	public List<FavoriteTag> getFavoriteCompanyTagList(long userId);
	
	/**
	 * 获取我的商品收藏标签
	 * @param userId
	 * @return
	 */
	public List<FavoriteTag> getFavoriteOfferTagList(long userId);
	
	/**
	 * 修改收藏企业标签
	 * @param userId
	 * @param favoriteId
	 * @param tagList
	 * @return
	 */
	public CUDResult modifyFavoriteTagCompany(long userId, int favoriteId,String tagList);
	
	/**
	 * 修改收藏商品标签
	 * @param userId
	 * @param favoriteId
	 * @param tagList
	 * @return
	 */
	public CUDResult modifyFavoriteTagOffer(long userId, int favoriteId,String tagList);
}
