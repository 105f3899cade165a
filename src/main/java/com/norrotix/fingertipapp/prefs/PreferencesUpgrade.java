/*
 * One-time migration of settings from the old preference stores into CommonPreferences and the
 * pull-to-refresh store. upgrade() copies the device id, pre-release flag, current user, then each
 * logged-in account's tokens, start time and login history, and then the refresh times. Only after
 * all that does it set the common flag and clear the three old stores. isUpgrade() reads that
 * flag, so callers can skip migration once it has fully completed.
 */
package com.norrotix.fingertipapp.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norrotix.fingertipapp.prefs.PTRLastUpdateTimePreferences.PTRLastUpdateTimeKey;
import com.dalvenix.adk.CommonPreferences;

import java.util.List;

public class PreferencesUpgrade{
	private static PreferencesUpgrade mInstance;
	private Context mContext;
	
	private PreferencesUpgrade(Context context) {
		mContext = context;
	}

	public static synchronized PreferencesUpgrade getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new PreferencesUpgrade(context);
		}
		return mInstance;
	}
	
	/**
	 * True only after upgrade() has run through to the clearing step.
	 */
	public boolean isUpgrade() {
		boolean isUpgrade = CommonPreferences.getInstance(mContext).getCommonFlag();
		return isUpgrade;
	}
	
	@SuppressWarnings("deprecation")
	public void upgrade() {
		
		SharedPreferences spDefault = PreferenceManager.getDefaultSharedPreferences(mContext);
		
		//common
		// device_uuid, pre_release_flag
		String deviceUUID = spDefault.getString("device_uuid", "");
		// An empty id is not copied, so any existing value stays in place.
		if (!TextUtils.isEmpty(deviceUUID)) {
			CommonPreferences.getInstance(mContext).setDeviceUUID(deviceUUID);
		}
		boolean preReleaseFlag = spDefault.getBoolean("pre_release_flag", false);
		if (preReleaseFlag) {
			CommonPreferences.getInstance(mContext).setPreReleaseFlag(preReleaseFlag);
		}
		
		//common user
		SharedPreferences spMelridorConf = mContext.getSharedPreferences("melridor_config", Context.MODE_PRIVATE);
		// A value of 0 means no user was saved.
		long userId = spMelridorConf.getLong("key_current_user_id", 0);
		if (userId != 0) {
			CommonPreferences.getInstance(mContext).setUserId(userId);
		}
		
		//upgrade login history and sessionInfo
		String loginHistory = spMelridorConf.getString("key_login_history_list", "");
		if (!TextUtils.isEmpty(loginHistory)) {
			// Each entry has the form "id|name"; for example, "42|name" gives loginId 42.
			List<String> loginHistoryList = JSON.parseArray(loginHistory, String.class);
			for (String loginIdAndName: loginHistoryList) {
				// An empty entry returns from upgrade() at once. The remaining entries, the
				// refresh times and the clearing are skipped, and the flag stays false.
				if (TextUtils.isEmpty(loginIdAndName)) {
					return;
				}
				String[] idname = loginIdAndName.split("\\|");
				// Failing input throws: a non-numeric id throws NumberFormatException, and an
				// entry without "|" throws ArrayIndexOutOfBoundsException at the next line.
				long loginId = Long.valueOf(idname[0]);
				String loginName = idname[1];
				
				// session
				String refreshTokenKey = "key_refresh_token_" + loginId;
				// A missing token is copied as "", and a missing start time is copied as -1.
				String refreshTokenValue = spMelridorConf.getString(refreshTokenKey, "");
				CommonPreferences.getInstance(mContext).setUserRefreshToken(refreshTokenValue, loginId);
				
				String accessTokenKey = "key_access_token_" + loginId;
				String accessTokenValue = spMelridorConf.getString(accessTokenKey, "");
				CommonPreferences.getInstance(mContext).setUserAccessToken(accessTokenValue, loginId);
				
				// This key has no separator before the id, so id 42 reads "key_start_time42".
				String startTimeKey = "key_start_time" + loginId;
				long startTimeValue = spMelridorConf.getLong(startTimeKey, -1);
				CommonPreferences.getInstance(mContext).setUserStartTime(startTimeValue, loginId);
				
				// login history
				CommonPreferences.getInstance(mContext).addLoginIdAndName(loginId, loginName);
			}
		}
		
		//PTR
		PTRLastUpdateTimeKey[] mPTRkeys = PTRLastUpdateTimeKey.values();
		for(PTRLastUpdateTimeKey ptrLastUpdateTimeKey: mPTRkeys) {
			String key = ptrLastUpdateTimeKey.getKeyString();
			if (!TextUtils.isEmpty(key)) {
				// Missing times read as 0, and setPTRLastUpdateTime drops them.
				long value = spMelridorConf.getLong(key, 0);
				PTRLastUpdateTimePreferences.getInstance(mContext).setPTRLastUpdateTime(ptrLastUpdateTimeKey, value);
			} else {
				return;
			}
		}
		
		//del all old sp
		CommonPreferences.getInstance(mContext).setCommonFlag(true);;
		SharedPreferences.Editor spConfigEditor = spMelridorConf.edit();
		spConfigEditor.clear();	
		spConfigEditor.commit();
		
		SharedPreferences.Editor spDefaultEditor = spDefault.edit();
		spDefaultEditor.clear();
		spDefaultEditor.commit();
		
		SharedPreferences.Editor spUserSessionEditor = mContext.getSharedPreferences("USER_SESSION", Context.MODE_PRIVATE).edit();
		spUserSessionEditor.clear();
		spUserSessionEditor.commit();
	}
}
