/*
 * Ties a RenrenClient to a session kept in preferences. authorize stores the token and an absolute
 * expiry and then reloads them through init; cancelAuthorize clears the file and reloads;
 * publishMessage posts with the cached token. Outcomes are reported only through RenrenEvents,
 * tagged with the share type given to the constructor.
 */
package com.dalvenix.socialsharing.renren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dalvenix.socialsharing.common.Operator;
import com.dalvenix.socialsharing.common.ShareMessage;
import com.renren.RenrenClient;

/**
 * Shares a feed to RenRen. The session lives in the private "renren-session" preferences file and
 * init loads it into this operator.
 */
public class RenrenOperator extends Operator {
	private Activity mContext;

	private String mShareType;

	private RenrenClient mRenren;

	/**
	 * mAccessToken and mExpiresTime are cached copies of the stored session and change only
	 * through init, so writes to the file from elsewhere are not seen until init runs again.
	 */
	private String mAccessToken;

	private long mExpiresTime;

	public RenrenOperator(Activity context, String shareType) {
		mContext = context;
		mShareType = shareType;
		mRenren = new RenrenClient();
		init(context);
	}

	@Override
	public void init(Context context) {
		SharedPreferences pref = context.getSharedPreferences("renren-session", 0);
		mAccessToken = pref.getString("access_token", "");
		mExpiresTime = pref.getLong("expires_in", 0);
	}

	@Override
	public boolean isAuthorized() {
		// Needs a non-empty token and an expiry still in the future; after cancelAuthorize, init
		// loads the defaults, so this returns false.
		return !TextUtils.isEmpty(mAccessToken) && mExpiresTime > System.currentTimeMillis();
	}

	@Override
	public void authorize() {
		mRenren.authorize(mContext, new RenrenClient.Listener() {

			@Override
			public void onComplete(Bundle values) {
				SharedPreferences.Editor editor = mContext.getSharedPreferences(
						"renren-session", 0).edit();
				editor.putString("access_token", values.getString("access_token"));
				// Converts the relative lifetime in seconds to an absolute time: 7200 returned at
				// time t becomes t + 7,200,000 ms. A missing key reads as 0, which expires at
				// once.
				editor.putLong("expires_in", System.currentTimeMillis()
						+ values.getLong("expires_in") * 1000);
				// commit is synchronous, so init reads the new values and listeners told of
				// success already see isAuthorized return true.
				editor.commit();
				init(mContext);
				RenrenEvents.onAuthSucceed(mShareType);
			}

			@Override
			public void onError(String message) {
				RenrenEvents.onAuthFail(mShareType);
				Log.i("RenRen", "error:" + message);
			}
		});
	}

	@Override
	public void cancelAuthorize() {
		mContext.getSharedPreferences("renren-session", 0).edit().clear().commit();
		init(mContext);
		RenrenEvents.onCancelAuth(mShareType);
	}

	@Override
	public void authCallback(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void publishMessage(ShareMessage message) {
		Bundle params = new Bundle();
		// Maps ShareMessage onto the feed fields Renren takes; null fields go into the Bundle
		// unchanged.
		params.putString("name", message.getTitle());
		params.putString("description", message.getMessage());
		params.putString("url", message.getTargetUrl());
		params.putString("image", message.getImageUrl());
		mRenren.post(mAccessToken, params, new RenrenClient.Listener() {

			@Override
			public void onComplete(Bundle values) {
				RenrenEvents.onPublishSucceed(mShareType);
			}

			@Override
			public void onError(String message) {
				RenrenEvents.onPublishFail(mShareType);
				Log.i("RenRen", "error:" + message);
			}
		});
	}

	@Override
	public int getMaxTextLength() {
		return 140;
	}
}
