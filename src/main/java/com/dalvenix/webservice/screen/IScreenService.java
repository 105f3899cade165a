package com.dalvenix.webservice.screen;

import com.dalvenix.webservice.common.CUDResult;
import com.dalvenix.webservice.common.model.Category;
import com.dalvenix.webservice.screen.model.Mall;
import com.dalvenix.webservice.screen.model.MyShop;
import com.dalvenix.webservice.screen.model.MyShopListResult;
import com.dalvenix.webservice.screen.model.ShopShowcaseListResult;
import com.dalvenix.webservice.screen.model.ShopShowcaseRequest;
import com.dalvenix.webservice.screen.model.SuggestShop;

import java.util.List;

/**
 * Screen-side service for categories, shop showcases, the user's own shops and the home page mall
 * data. Some ids are boxed Long and may be null, while others are primitive long.
 */
public interface IScreenService {

    /**
     * 一级类目列表
     * @return List 类目列表
     */
    List<Category> listRootCategory();
    
    /**
     * 二级类目列表
     * @param categoryId
     * @return List 类目列表
     */
    List<Category> listSubCategory(Long categoryId);
    
    
    
    
    
    /**
     * 店铺橱窗消费者版列表
     * 
     * @param request 请求参数
     * @return ShopShowcaseListResult 列表结果
     */
    ShopShowcaseListResult listShop(ShopShowcaseRequest request)throws Exception;
    
    /**
     * 店铺推荐列表
     * 
     * @param memberId 用户id
     * @return List SuggestShop 店铺列表
     */
    List<SuggestShop> listSuggestShop(long memberId);
    
    /**
     * 添加我的店铺
     * 
     * @param memberId 用户id
     * @param companyId 公司id
     * @return CUDResult 结果
     */
    CUDResult addMyShop(Long memberId, Long companyId);
    
    /**
     * 删除我的店铺
     * 
     * @param memberId 用户id
     * @param companyId 公司id
     * @return CUDResult 结果
     */
    CUDResult removeMyShop(Long memberId, Long companyId);
    
    
    /**
     * 我的店铺列表
     * 
     * @param memberId 用户id
     * @param pageNo 第几页
     * @return MyShopListResult 我的店铺列表记录
     */
    MyShopListResult listMyShop(Long memberId, Long pageNo);
    
    /**
     * 查询指定店铺信息
     * @param sellerId 店铺id
     * @param memberId 消费者id
     * @return MyShop 我的店铺
     */
    MyShop getShopInfo(long sellerId, Long memberId);
    
    /**
     * 获得首页轮播图和广告信息
     * @param memberId
     * @return Mall 轮播图和广告信息
     */
    Mall getMall(Long memberId);
}
