/*
 * Describes a device registered to a user, with a device id, a mobile OS name, a token and audit
 * fields, through setters that return this. The two constants give OS strings, but setMobileOS
 * accepts any string, so other values are stored as given.
 */
package com.melridor.xy.domain.user;

import java.io.Serializable;
import java.util.Date;

public class UserDevice implements Serializable{
	private static final long serialVersionUID = 4326664666867360228L;
	
	/**
	 * Compare with equals, not ==, and mind case: "android".equals(MOBILE_OS_ANDROID) is false.
	 */
	public static final String MOBILE_OS_ANDROID = "ANDROID";
	public static final String MOBILE_OS_IOS = "IOS";
	
	private Integer id;
	private Integer userId;
	private String deviceId;
	private String mobileOS; // ANDROID, IOS
	/**
	 * Stored and returned exactly as passed; this class does not transform it.
	 */
	private String token;
	private Date created;
	private Date modified;
	private Integer enableStatus;
	
	public Integer getId() {
		return id;
	}
	public UserDevice setId(Integer id) {
		this.id = id;
		return this;
	}
	public Integer getUserId() {
		return userId;
	}
	public UserDevice setUserId(Integer userId) {
		this.userId = userId;
		return this;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public UserDevice setDeviceId(String deviceId) {
		this.deviceId = deviceId;
		return this;
	}
	public String getMobileOS() {
		return mobileOS;
	}
	public UserDevice setMobileOS(String mobileOS) {
		this.mobileOS = mobileOS;
		return this;
	}
	public String getToken() {
		return token;
	}
	public UserDevice setToken(String token) {
		this.token = token;
		return this;
	}
	public Date getCreated() {
		return created;
	}
	public UserDevice setCreated(Date created) {
		this.created = created;
		return this;
	}
	public Date getModified() {
		return modified;
	}
	public UserDevice setModified(Date modified) {
		this.modified = modified;
		return this;
	}
	public Integer getEnableStatus() {
		return enableStatus;
	}
	public UserDevice setEnableStatus(Integer enableStatus) {
		this.enableStatus = enableStatus;
		return this;
	}
	
	
}
