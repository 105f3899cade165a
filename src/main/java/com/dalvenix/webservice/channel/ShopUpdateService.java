package com.dalvenix.webservice.channel;

import com.dalvenix.webservice.channel.model.ShopUpdate;

import java.util.List;

/**
 * 用户关注店铺上新 update items of the shops that user subscribed
 */
public interface ShopUpdateService {

    /**
     * @param clientId
     */
    public List<ShopUpdate> listShopUpdate(final long clientId);
}
