/*
 * Holds one QQ session's open id, token, nickname and expiry. expires_in has two units: seconds
 * remaining when built from a login response, absolute epoch milliseconds when returned by
 * QqSessionStore.read, which converts on save.
 */
package com.dalvenix.socialsharing.qq;

public class QqAccessToken {
	private String open_id;
	private String access_token;
	private long expires_in;
	private String nickname;

	public QqAccessToken() {
	}

	public QqAccessToken(String open_id, String access_token, long expires_in) {
		this.open_id = open_id;
		this.access_token = access_token;
		this.expires_in = expires_in;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public void setExpires_in(long expires_in) {
		this.expires_in = expires_in;
	}

	public String getAccess_token() {
		return access_token;
	}

	public long getExpires_in() {
		return expires_in;
	}

	public String getOpen_id() {
		return open_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
