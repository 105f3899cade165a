package com.dalvenix.webservice.message;

import com.dalvenix.webservice.message.admin.model.MobileSmsResult;
import com.dalvenix.webservice.message.model.MobileMessage;

import java.util.Map;

/**
 * Every send takes an appKey; the boolean results report whether the send was attempted.
 */
public interface IMobileSmsService {
	boolean sendSms(String appKey, String mobile, MobileMessage message);

	boolean sendChargedSms(String appKey, String templateCode, String templateParams, String mobile, String sign);
	/**
	 * 获取发送短信结果
	 * @param appKey
	 * @param templateParamMap
	 * @param templateCode
	 * @param mobile
	 * @return  true mobile format is corret and send action  has been done
	 */
	boolean sendFormatSms(String appKey, Map<String, String> templateParamMap, String templateCode, String mobile);

	/**
	 * Same name as the first sendSms but takes raw content plus a template code instead of a
	 * MobileMessage.
	 */
	boolean sendSms(String appKey, String mobile, String content, String templateCode);
	
	/**
	 * Like sendFormatSms but returns a MobileSmsResult object in place of a boolean.
	 */
	MobileSmsResult sendFormatSms2(String appKey, Map<String, String> templateParamMap, String templateCode, String mobile);
}
