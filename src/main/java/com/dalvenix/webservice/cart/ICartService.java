package com.dalvenix.webservice.cart;

import com.dalvenix.webservice.cart.model.CartListResult;
import com.dalvenix.webservice.common.CUDResult;

/**
 * 购物车服务
 */
public interface ICartService {
    /**
     * Lists the session's cart one page at a time, with pageNo and pageSize choosing the page.
     */
    public CartListResult getCartItemList(String sessionId, int pageNo, int pageSize);

    /**
     * 添加宝贝到购物车
     * @param sessionId
     * @param offerId 要添加的宝贝编号
     */
    public CUDResult addCartItem(String sessionId, int offerId);

    /**
     * 删除购物车里的宝贝
     * @param sessionId
     * @param offerIds 要删除的宝贝编号
     */
    public CUDResult deleteCartItems(String sessionId, int[] offerIds);

}
