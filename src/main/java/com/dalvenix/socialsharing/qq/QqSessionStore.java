/*
 * Persists a QQ session in the private "qq-session" preferences file. Writes commit synchronously,
 * and read never returns null. save stores open id, token and an absolute expiry, savenickname
 * adds the nickname separately, and clear removes everything.
 */
package com.dalvenix.socialsharing.qq;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class QqSessionStore {
	private QqSessionStore() {
	}

	public static boolean save(QqAccessToken token, Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("qq-session", 0)
				.edit();
		editor.putString("openid", token.getOpen_id());
		editor.putString("access_token", token.getAccess_token());
		// Converts seconds left into an absolute epoch ms: expires_in 7200 saved at 1,000,000 ms
		// gives 8,200,000.
		editor.putLong("expires_in",
				System.currentTimeMillis() + token.getExpires_in() * 1000);
		return editor.commit();
	}

	/**
	 * Keys never written read as "" or 0, so callers get a token object even with no saved
	 * session.
	 */
	public static QqAccessToken read(Activity context) {
		QqAccessToken token = new QqAccessToken();
		SharedPreferences pref = context.getSharedPreferences(
				"qq-session", 0);
		token.setOpen_id(pref.getString("openid", ""));
		token.setAccess_token(pref.getString("access_token", ""));
		token.setExpires_in(pref.getLong("expires_in", 0));
		token.setNickname(pref.getString("nickname",""));
		return token;
	}
	
	public static void savenickname(Context context,String nickname){
		SharedPreferences.Editor editor = context.getSharedPreferences("qq-session", 0).edit();
		editor.putString("nickname", nickname);
		// Written apart from save, so a login followed by clear and a late nickname fetch can
		// leave only the nickname stored.
		editor.commit();
	}
	
	public static void clear(Activity context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("qq-session", 0)
				.edit();
		editor.clear();
		editor.commit();
	}
}
