/*
 * Drives the Tencent SDK for the "QQ", "QQWeibo" and "QQZone" share types. The constructor
 * restores any saved session into the SDK, authorize logs in and saves the new token, and
 * publishMessage builds a per-type request whose outcome QqPostListener reports. The hosting
 * activity must forward its results to authCallback, since the SDK finishes login and share there.
 * All outcomes reach listeners through the static QqEvents hub.
 */
package com.dalvenix.socialsharing.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dalvenix.socialsharing.common.Operator;
import com.dalvenix.socialsharing.common.ShareMessage;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QqOperator extends Operator {
	/**
	 * Static, so every instance shares it and each constructor overwrites it with what the store
	 * holds.
	 */
	public static QqAccessToken accessToken;

	private String mShareType;

	private Tencent mTencent;

	private Activity mContext;

	public QqOperator(Activity context, String shareType) {
		mShareType = shareType;
		mContext = context;
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				context.getApplicationContext());
		// read returns a token even when nothing was saved: empty strings and an expiry of 0.
		accessToken = QqSessionStore.read(mContext);
		if (mTencent != null && accessToken != null) {
			mTencent.setOpenId(accessToken.getOpen_id());
			// The store keeps an absolute expiry in ms, the SDK wants seconds left: saved expiry
			// 1,000,000 ms after now gives "1000".
			mTencent.setAccessToken(accessToken.getAccess_token(),
					Long.toString((accessToken.getExpires_in() - System.currentTimeMillis()) / 1000));
		}
	}

	@Override
	public boolean isAuthorized() {
		return mTencent != null && mTencent.isSessionValid();
	}

	@Override
	public void authorize() {
		if (mTencent.isSessionValid()) {
			// No login is needed; the listeners hear of the success at once.
			QqEvents.onAuthSucceed(mShareType);
		} else {
			// The login result comes back through authCallback, which hands it to the SDK, which
			// then calls this listener.
			mTencent.login(mContext, "all", new IUiListener() {

				@Override
				public void onCancel() {
				}

				@Override
				public void onComplete(JSONObject values) {
					try {
						String openID = values.getString("openid");
						String token = values.getString("access_token");
						long expires = Long.parseLong(values
								.getString("expires_in"));
						// This local token shadows the static field, which keeps the value read by
						// the constructor; only the local one gets the nickname.
						QqAccessToken accessToken = new QqAccessToken(openID,
								token, expires);
						QqSessionStore.save(accessToken, mContext);
						// The nickname is fetched on a separate thread. The login (type "QQ") names
						// the user by it, so its listeners hear of the success once it is saved.
						getUserInfoInThread(accessToken);
						// Types other than "QQ" report success right after the save, before the
						// nickname arrives.
						if (mShareType != "QQ") {
							QqEvents.onAuthSucceed(mShareType);
						}
					} catch (Exception e) {
						Log.i("QQWeibo", "expection:" + e.getMessage());
					}
				}

				@Override
				public void onError(UiError e) {
					QqEvents.onAuthFail(mShareType);
					Log.i("QQWeibo", "error:" + e.errorMessage);
				}

			});
		}
	}


	
	/**
	 * Runs the network request off the calling thread. The request uses the session already set on
	 * mTencent; the argument only receives the nickname. When the request fails or has no
	 * nickname, "QQ" listeners still hear success.
	 */
	public void getUserInfoInThread(final QqAccessToken accessToken) {
		new Thread() {
			@Override
			public void run() {
				JSONObject json = null;
				try {
					json = mTencent.request(
							"user/get_simple_userinfo", null,
							"GET");
				} catch (Exception e) {
					Log.i("QqOperator", "user info error:" + e.getMessage());
				}
				if (json != null && json.has("nickname")) {
					try {
						String nickName = json.getString("nickname");
						QqSessionStore.savenickname(mContext, nickName);
						accessToken.setNickname(nickName);
						Log.i("QqOperator nickanme", nickName);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (mShareType == "QQ") {
					// Moves the success event onto the UI thread so listeners run there, not on
					// this worker thread.
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							QqEvents.onAuthSucceed(mShareType);
						}
					});
				}
			}
		}.start();
	}

	@Override
	public void cancelAuthorize() {
		// Logs out, wipes the stored session including the nickname, then notifies; the static
		// accessToken is left as it was.
		mTencent.logout(mContext);
		QqSessionStore.clear(mContext);
		QqEvents.onCancelAuth(mShareType);
	}

	@Override
	public void authCallback(int requestCode, int resultCode, Intent data) {
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void publishMessage(ShareMessage message) {
		// Returns without any event, so listeners hear nothing when there is no message or no
		// valid session.
		if (message == null || !mTencent.isSessionValid()
				|| mTencent.getOpenId() == null) {
			return;
		}
		if (mShareType == "QQ") {
			Bundle bundle = new Bundle();
			bundle.putString("targetUrl", message.getSourceUrl());
			bundle.putString("title", message.getTitle());
			bundle.putString("imageUrl", message.getImageUrl());
			bundle.putString("summary", message.getMessage());
			bundle.putString("appName", message.getSource());
			// The app id is appended straight to the source name, with no separator.
			bundle.putString("site", message.getSource() + "YOUR_QQ_APP_ID");
			mTencent.shareToQQ(mContext, bundle, new QqPostListener(mShareType));
		}

		if (mShareType == "QQWeibo") {
			Bundle params = new Bundle();
			// Text and target URL are joined with no separator, and the 140 limit from
			// getMaxTextLength applies to the text alone.
			params.putString("content", message.getMessage() + message.getTargetUrl());
			params.putByteArray("pic", message.getImage());
			mTencent.requestAsync("t/add_pic_t", params,
					"POST", new QqPostListener(mShareType),
					null);
		}

		if (mShareType == "QQZone") {
			Bundle parmas = new Bundle();
			String title = "来自想逛";
			parmas.putString("title", title);
			parmas.putString("url", message.getSourceUrl());
			parmas.putString("comment", message.getMessage());
			parmas.putString("summary", message.getMessage());
			parmas.putString("images", message.getImageUrl());
			// Sent with a fixed title, and the message text goes into both comment and summary.
			parmas.putString("type", "4");
			parmas.putString("site", message.getSource());
			parmas.putString("fromurl", message.getSourceUrl());
			mTencent.requestAsync("share/add_share", parmas,
					"POST",
					new QqPostListener(mShareType), null);
		}
	}

	@Override
	public int getMaxTextLength() {
		// 140 for "QQWeibo", 80 for "QQZone", otherwise 0, which equals Operator.UNLIMITED.
		int length = 0;
		if (mShareType == "QQWeibo") {
			length = 140;
		}
		if (mShareType == "QQZone")
			length = 80;
		return length;
	}

	public String getShareType() {
		return mShareType;
	}

	/**
	 * Changing the type changes which branch publishMessage takes and the type string that later
	 * events carry.
	 */
	public void setShareType(String shareType) {
		mShareType = shareType;
	}

}
