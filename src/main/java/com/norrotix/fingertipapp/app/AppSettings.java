/*
 * Compile-time switches for debugging, server choice, logging and network watching, read as
 * constants by the rest of the app.
 */
package com.norrotix.fingertipapp.app;

public class AppSettings {
	public static final boolean DEBUG = false;
	
	public static final boolean LOCATION_DEBUG = false;

	public static final boolean USE_PRE_RELEASE_SERVER = true;
	
	public static final boolean USE_DEBUG_SERVER = true;

	public static final boolean APPEND_LOG_SYNC = true;
	
	public static final boolean APP_CLICK_LOG_ENABLE = true;
	
	public static final boolean OPEN_NETWORK_WATCHER = false;

	public static final boolean isUseLocalTimeZone = true;

	/**
	 * Measured in milliseconds: 5 * 60 * 1000 = 300000, which is five minutes.
	 */
	public static final int SEND_LOG_TASK_PERIOD = 5 * 60 * 1000;

}
