package com.dalvenix.webservice.channel;

import com.dalvenix.webservice.channel.model.ChannelSuggest;

import java.util.List;

/**
 * 渠道分析导航
 */
public interface ChannelSuggestService {

    /**
     * 获取渠道的各个核心词
     */
    public String getCoreWords(final String sellerIdStr);
    
    /**
     * 获取热门渠道
     * @param subCateGory
     * @return
     */
    public List<ChannelSuggest> listHotChannel(String subCateGory);


}
