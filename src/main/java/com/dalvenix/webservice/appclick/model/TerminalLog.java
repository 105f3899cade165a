/*
 * Serializable bean describing where a log upload comes from: app identity and version, user,
 * device and subscriber identifiers, network, OS, screen size and model. Each field is set
 * independently through its setter and nothing is derived or checked, so unset Strings stay null
 * and unset ints stay 0.
 */
package com.dalvenix.webservice.appclick.model;

import java.io.Serializable;

/**
 * Header of a log upload: the app, the user and the device it comes from.
 */
public class TerminalLog implements Serializable {

	private static final long serialVersionUID = -8594240104287089592L;

	private String id;
	private String appId; // 应用包名
	private String appVersion; // 应用版本
	private String userId;
	/**
	 * imei, imsi and phoneNumber are device, subscriber and line identifiers kept as strings, so
	 * leading zeros and any formatting survive as given.
	 */
	private String imei;
	private String imsi;
	private String carrier; // 运营商
	private String access; // 接入方式
	private String accessSubType; // 网络类型
	/**
	 * A String rather than a date, so the time format is whatever the producer writes; nothing
	 * here parses it.
	 */
	private String postTime; // 提交时间
	private String phoneNumber;
	private String osVersion;
	/**
	 * screenHeight and screenWidth are plain ints stored as given; 0 is both the default and a
	 * possible value, so an unset size cannot be told apart from a zero one.
	 */
	private int screenHeight;
	private int screenWidth;
	private String model; // 机型
	/**
	 * Stored as given; its values are not defined or checked in this class.
	 */
	private int versionType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public String getAccess() {
		return access;
	}

	public void setAccess(String access) {
		this.access = access;
	}

	public String getAccessSubType() {
		return accessSubType;
	}

	public void setAccessSubType(String accessSubType) {
		this.accessSubType = accessSubType;
	}

	public String getPostTime() {
		return postTime;
	}

	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public int getVersionType() {
		return versionType;
	}

	public void setVersionType(int versionType) {
		this.versionType = versionType;
	}

}
