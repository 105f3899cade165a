package com.dalvenix.webservice.channel;

import com.dalvenix.webservice.channel.model.ChannelTopic;
import com.dalvenix.webservice.search.result.CompanyResult;
import com.dalvenix.webservice.search.result.OfferResult;

import java.util.List;

/**
 * 渠道首页
 */
public interface ChannelDetailService {

    /**
     * 主打首页搜索结果
     */
    public OfferResult listSearch(String sessionId, int start, int pageSize,
                                  final String searchKeyword);
    
    
    /**
     * 优惠首页搜索结果
     */
    public OfferResult listDiscount(String sessionId, int start, int pageSize,
                                    final String instanceId);

    /**
     * 店铺内搜索结果
     */
    public OfferResult listSearchInShop(final String sessionId,
                                        final String sellerId, int start, int pageSize,
                                        final String searchKeyword);

    /**
     * 店铺首页搜索结果
     */
    public CompanyResult listSearchShop(final String sessionId, int start,
                                        int pageSize);

    /**
     * 宝贝榜单
     */
    public OfferResult listRanking(String sessionId, final int pageIndex,
                                   final int pageSize) throws Exception;

    /**
     * 编辑推荐
     */
    public OfferResult listEditorSelection(String sessionId, final int pagIndex,
                                           final int pageSize, final String instanceId)
            throws Exception;

    /**
     * 热卖商品
     */
    public OfferResult listGuess(final long sellerId, final int pageIndex,
                                 final int pageSize);

    /**
     * 专题首页
     */
    public OfferResult listTopic(final String topicIdStr, final int pageIndex,
                                 final int pageSize) throws Exception;

    /**
     * 实例首页
     */
    public List<ChannelTopic> listChannel(String instanceIdStr, String channel,
                                          Long sellerId);

}
