/*
 * Receives a QQ login result, saves the returned session and reports success to QqEvents listeners
 * under the share type it was built with.
 */
package com.dalvenix.socialsharing.qq;

import android.app.Activity;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QqAuthListener implements IUiListener {
	private Activity mContext;

	private String mShareType;

	public QqAuthListener(Activity context, String shareType) {
		mContext = context;
		mShareType = shareType;
	}

	@Override
	public void onCancel() {
		// Cancelling only logs; no listener event fires.
		Log.i("QQWeibo", "cancel");
	}

	@Override
	public void onComplete(JSONObject values) {
		try {
			String openID = values.getString("openid");
			String token = values.getString("access_token");
			// The SDK returns expires_in as a string of seconds; a missing key or unparsable
			// number lands in the catch, which only logs, so listeners hear neither success nor
			// failure.
			long expires = Long.parseLong(values.getString("expires_in"));
			QqAccessToken accessToken = new QqAccessToken(openID, token,
					expires);
			QqSessionStore.save(accessToken, mContext);
			QqEvents.onAuthSucceed(mShareType);
		} catch (Exception e) {
			Log.i("QQWeibo", "expection:" + e.getMessage());
		}
	}

	@Override
	public void onError(UiError e) {
		QqEvents.onAuthFail(mShareType);
		Log.i("QQWeibo", "error:" + e.errorMessage);
	}
}
