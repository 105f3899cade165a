/*
 * Bundles a User, its UserDevice, its UserLoginInfo and a session id string into one serializable
 * object. Setters chain and store references, so changes made through the original objects also
 * show through this one.
 */
package com.melridor.xy.domain.user;

import java.io.Serializable;

public class UserInfo implements Serializable{
	
	private static final long serialVersionUID = -1046725027008931859L;

	private User user;
	private UserDevice device;
	private UserLoginInfo login;
	private String sessionId;
	
	public User getUser() {
		return user;
	}
	public UserInfo setUser(User user) {
		this.user = user;
		return this;
	}
	public UserDevice getDevice() {
		return device;
	}
	public UserInfo setDevice(UserDevice device) {
		this.device = device;
		return this;
	}
	public UserLoginInfo getLogin() {
		return login;
	}
	public UserInfo setLogin(UserLoginInfo login) {
		this.login = login;
		return this;
	}
	public String getSessionId() {
		return sessionId;
	}
	public UserInfo setSessionId(String sessionId) {
		this.sessionId = sessionId;
		return this;
	}
	
	

}
