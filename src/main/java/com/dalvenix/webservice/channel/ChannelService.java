package com.dalvenix.webservice.channel;

import com.dalvenix.webservice.channel.model.ChannelBase;

import java.util.List;

/**
 * 渠道购买页WebService
 */
public interface ChannelService {

	/**
	 * 购买页广告列表
	 * 
	 * @param clientId
	 */
	public List<ChannelBase> listAdChannel(Long clientId);

	/**
	 * 用户已经订阅的渠道列表
	 * 
	 * @param clientId
	 * @return 现在已经订阅渠道的列表
	 */
	public List<ChannelBase> listSubscribedChannel(Long clientId);

	/**
	 * 渠道订阅
	 * 
	 * @param clientId
	 * @param instanceIdStr
	 * @param channelId
	 */
	public void subscribeChannel(Long clientId, String instanceIdStr,
			Long channelId);

	/**
	 * 渠道退订
	 * 
	 * @param clientId
	 * @param instanceIdStr
	 * @param channelId
	 */
	public void unsubscribeChannel(Long clientId, String instanceIdStr,
			Long channelId);

	/**
	 * 按一级渠道分类,频道列表
	 * 
	 * @param clientId
	 * @param instanceIdStr
	 * @param channelId
	 * @return
	 */
	public List<ChannelBase> listChannel(Long clientId, String instanceIdStr,
			Long channelId);

	/**
	 * 单一渠道对用户的建议
	 * 
	 * @param clientId
	 * @param instanceIdStr
	 * @param channelId
	 * @return
	 */
	public List<ChannelBase> listSuggestChannel(Long clientId,
			String instanceIdStr, Long channelId);

}
