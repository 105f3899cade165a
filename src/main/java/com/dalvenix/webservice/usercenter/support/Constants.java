/*
 * Shared constants: four OS type strings and integer flags for app validity, app entry inclusion
 * and install status.
 */
package com.dalvenix.webservice.usercenter.support;

public class Constants {
	
	public static final String OS_TYPE_ANDROID = "ANDROID";
	public static final String OS_TYPE_IOS = "IOS";
	public static final String OS_TYPE_ANDROID_HD = "ANDROID_HD";
	public static final String OS_TYPE_IOS_HD = "IOS_HD";
	
	/**
	 * Each flag pair uses 1 for yes or on and 0 for no or off.
	 */
	public static final int APP_IS_VALID = 1;
	public static final int APP_IS_NOT_VALID = 0;
	
	public static final int UC_INCLUDE_APPENTRY_YES = 1;
	public static final int UC_INCLUDE_APPENTRY_NO = 0;
	
	public static final int INSTALL_STATUS_ON = 1;
	public static final int INSTALL_STATUS_OFF = 0;
	
}
