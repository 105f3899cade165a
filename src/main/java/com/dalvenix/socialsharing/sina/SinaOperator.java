/*
 * Keeps no session state of its own. Every check and post reads the "sina-session" preferences
 * anew, authorize writes them, cancelAuthorize wipes them, and each outcome goes out through
 * SinaEvents with the constructor's share type.
 */
package com.dalvenix.socialsharing.sina;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.dalvenix.socialsharing.common.Operator;
import com.dalvenix.socialsharing.common.ShareMessage;
import com.sina.weibo.WeiboClient;

/**
 * Shares to Sina Weibo. The token lives in the private "sina-session" preferences file, with
 * expires_in stored as an absolute time in milliseconds.
 */
public class SinaOperator extends Operator {
	private Activity mContext;

	private String mShareType;

	private WeiboClient mWeibo;

	public SinaOperator(Activity context, String shareType) {
		mContext = context;
		mShareType = shareType;
		mWeibo = new WeiboClient();
	}

	private SharedPreferences getSession() {
		return mContext.getSharedPreferences("sina-session", 0);
	}

	@Override
	public boolean isAuthorized() {
		// Only the expiry is tested, not the token; an empty file reads 0 and gives false. The
		// comparison is strict, so an expiry equal to now counts as expired.
		return getSession().getLong("expires_in", 0) > System.currentTimeMillis();
	}

	@Override
	public void authorize() {
		mWeibo.authorize(mContext, new WeiboClient.Listener() {

			@Override
			public void onComplete(Bundle values) {
				SharedPreferences.Editor editor = getSession().edit();
				editor.putString("access_token", values.getString("access_token"));
				// A lifetime of 3600 seconds stored at time t becomes t + 3,600,000 ms; if the key
				// is absent, Bundle.getLong gives 0 and the session is already expired.
				editor.putLong("expires_in", System.currentTimeMillis()
						+ values.getLong("expires_in") * 1000);
				editor.commit();
				// Fired after commit, so a listener that checks isAuthorized sees the new session.
				SinaEvents.onAuthSucceed(mShareType);
			}

			@Override
			public void onError(String message) {
				SinaEvents.onAuthFail(mShareType);
				Log.i("Sina", "error:" + message);
			}
		});
	}

	@Override
	public void cancelAuthorize() {
		getSession().edit().clear().commit();
		SinaEvents.onCancelAuth(mShareType);
	}

	@Override
	public void authCallback(int requestCode, int resultCode, Intent data) {
		// authorize completes by itself, so no activity result is needed.
	}

	@Override
	public void publishMessage(ShareMessage message) {
		Bundle params = new Bundle();
		// Only the message text and the raw image bytes are sent; title, URLs and thumbnail are
		// ignored here.
		params.putString("status", message.getMessage());
		params.putByteArray("pic", message.getImage());
		mWeibo.post(getSession().getString("access_token", ""), params,
				new WeiboClient.Listener() {

					@Override
					public void onComplete(Bundle values) {
						SinaEvents.onPublishSucceed(mShareType);
					}

					@Override
					public void onError(String message) {
						SinaEvents.onPublishFail(mShareType);
						Log.i("Sina", "error:" + message);
					}
				});
	}

	@Override
	public int getMaxTextLength() {
		return 140;
	}
}
