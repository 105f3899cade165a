/*
 * Stand-in for the RenRen SDK and service (no SDK is available). It acts as an installed RenRen
 * client whose user grants access: authorize completes with a token, and a post with a token is
 * accepted. No network access.
 */
package com.renren;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.UUID;

public class RenrenClient {
	public interface Listener {
		void onComplete(Bundle values);

		void onError(String message);
	}

	/** The last accepted post, for tests to look at. */
	public static Bundle lastPost;

	/** Completes with access_token and expires_in (seconds, a long). */
	public void authorize(Activity activity, Listener listener) {
		Bundle values = new Bundle();
		values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		values.putLong("expires_in", 30 * 24 * 3600L);
		listener.onComplete(values);
	}

	/**
	 * Posts a feed (params name, description, url, image) as the token's user; completes with the
	 * new feed's id.
	 */
	public void post(String accessToken, Bundle params, Listener listener) {
		if (TextUtils.isEmpty(accessToken)) {
			listener.onError("invalid access_token");
			return;
		}
		lastPost = params;
		Bundle values = new Bundle();
		values.putString("id", Long.toString(System.currentTimeMillis()));
		listener.onComplete(values);
	}
}
