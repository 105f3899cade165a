package com.dalvenix.webservice.message;

import com.dalvenix.webservice.message.model.UserSetting;

import java.util.List;

/**
 * Settings exist at three levels: per user and channel, per channel default, and system default.
 */
public interface IUserSettingService {
	/**
	 * 获取用户设置
	 * 
	 * @param userId
	 * @return
	 */
	List<UserSetting> getMemberSettings(String userId);

	/**
	 * 获取用户设置 --指定渠道
	 * 
	 * @param userId
	 * @param channelName
	 * @return
	 */
	UserSetting getMemberChannelSetting(String userId, String channelName);

	/**
	 * 存储用户设置
	 * 
	 * @param userId
	 * @param setting
	 */
	void saveMemberSetting(String userId, UserSetting setting);

	/**
	 * 保存用户设置
	 * 
	 * @param userId
	 * @param settings
	 */
	void saveMemberSettings(String userId, List<UserSetting> settings);

	/**
	 * 删除用户设置
	 * 
	 * @param userId
	 */
	void deleteMemberSettings(String userId);

	/**
	 * 删除用户对于某个渠道的设置
	 * 
	 * @param userId
	 * @param channelName
	 */
	void deleteMemberSetting(String userId, String channelName);

	/**
	 * 获取渠道默认设置
	 * 
	 * @param channelName
	 * @return
	 */
	UserSetting getChannelDefaultSetting(String channelName);

	/**
	 * 保存渠道默认设置
	 * 
	 * @param setting
	 */
	void saveChannelDefaultSetting(UserSetting setting);

	/**
	 * 获取系统默认设置
	 * 
	 * @return
	 */
	List<UserSetting> getSystemDefaultSettings();

}
