/*
 * Stores, in a dedicated preference file, the last pull-to-refresh time for each list screen. Each
 * enum constant supplies the key under which its time is saved. Callers share one lazily created
 * instance and read or write a time through the enum. Only positive times are ever written, so a
 * list that was never refreshed reads back the base class's default for a missing long.
 */
package com.norrotix.fingertipapp.prefs;

import android.content.Context;

import com.dalvenix.adk.BasePreferences;

public class PTRLastUpdateTimePreferences extends BasePreferences {
	private static PTRLastUpdateTimePreferences mInstance;
	private String PREF_NAME_PRT_LastUpdateTime = "prt_last_update_time_config";

	/**
	 * Saved times are keyed by keyString, not by the enum name; changing a keyString makes
	 * previously saved times unreachable.
	 */
	public static enum PTRLastUpdateTimeKey {
		PTR_KEY_COMMON (0, "PTR_KEY_COMMON"),
		PTR_KEY_FAV_OFFER_LIST (1, "PRT_KEY_FAV_OFFER_LIST"),
		PTR_KEY_FAV_COMPANY_LIST (2, "PTR_KEY_FAV_COMPANY_LIST"),
		PTR_KEY_SHOP_MALL_LIST (3, "PTR_KEY_SHOP_MALL_LIST"),
		PTR_KEY_OFFER_CATEGORY (4, "PTR_KEY_OFFER_CATEGORY"),
		PTR_KEY_SHOP_HOME (5, "PTR_KEY_SHOP_HOME");
		
		private int identify;
		private String keyString;
		
		private PTRLastUpdateTimeKey(int identify, String keyString) {
			this.identify = identify;
			this.keyString = keyString;
		}
		public String getKeyString() {
			return keyString;
		}
		public int getKeyIdentify() {
			return this.identify;
		}
		
	}
	
	public PTRLastUpdateTimePreferences(Context context) {
		mContext = context;
	}

	/**
	 * The first caller's Context is kept and reused for every later call.
	 */
	public static synchronized PTRLastUpdateTimePreferences getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new PTRLastUpdateTimePreferences(context);
		}
		return mInstance;
	}

	@Override
	protected String getPreferenceName() {
		return PREF_NAME_PRT_LastUpdateTime;
	}

	/**
	 * Zero or negative times are ignored, so they never overwrite a stored value.
	 */
	public void setPTRLastUpdateTime(PTRLastUpdateTimeKey key, long lastUpdateTime) {
		if (lastUpdateTime > 0) {
			setLong(key.getKeyString(), lastUpdateTime);
		}
	}
	
	public long getPTRLastUpdateTime(PTRLastUpdateTimeKey key) {
		return getLong(key.getKeyString());
	}

}
