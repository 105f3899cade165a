/*
 * Stand-in for com.tencent.tauth.Tencent of the QQ Open SDK (old 1.x/2.x API). It acts as an
 * installed QQ client: login completes with a token, shares and API requests are accepted. No
 * network access.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class Tencent {
	private static final String OPEN_ID = "0000000000000000000000000000A001";

	private static final String NICKNAME = "qquser";

	/** The last share or API request handed over, for tests to look at. */
	public static Bundle lastRequest;

	private String mOpenId;
	private String mAccessToken;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void setOpenId(String openId) {
		mOpenId = openId;
	}

	public String getOpenId() {
		return mOpenId;
	}

	/**
	 * Ignores expiresIn, so sessions here never expire; the SDK's isSessionValid also checks the
	 * expiry time.
	 */
	public void setAccessToken(String accessToken, String expiresIn) {
		mAccessToken = accessToken;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(mAccessToken) && !TextUtils.isEmpty(mOpenId);
	}

	/**
	 * Calls back at once with a fixed openid instead of opening QQ's login screen.
	 */
	public void login(Activity activity, String scope, IUiListener listener) {
		mOpenId = OPEN_ID;
		mAccessToken = UUID.randomUUID().toString().replace("-", "");
		listener.onComplete(json("openid", mOpenId, "access_token", mAccessToken,
				"expires_in", "7776000"));
	}

	public void logout(Context context) {
		mOpenId = null;
		mAccessToken = null;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		lastRequest = params;
		listener.onComplete(json("ret", 0));
	}

	public void requestAsync(String graphPath, Bundle params, String httpMethod,
			IRequestListener listener, Object state) {
		lastRequest = params;
		listener.onComplete(json("ret", 0), state);
	}

	public JSONObject request(String graphPath, Bundle params, String httpMethod) {
		return json("ret", 0, "nickname", NICKNAME);
	}

	private static JSONObject json(Object... pairs) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return new JSONObject(map);
	}
}
