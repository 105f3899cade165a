/*
 * Shared constants: broadcast action names and intent extra keys, most prefixed with
 * FTApplication.PACKAGE_NAME. It also holds a few plain keys, a push server address, validation
 * regexes, message kind codes and activity request codes.
 */
package com.norrotix.fingertipapp.app;

public class ConstDef {
	/**
	 * Prefixing with the package name keeps these action strings distinct from actions defined by
	 * other apps.
	 */
	public static final String ACTION_SEND_NOTIFICATIONSERVICE_NAME = FTApplication.PACKAGE_NAME + ".intent.action.NOTIFICATIONSERVICE";
	
	public static final String ACTION_SEND_PUSH_MESSAGE = FTApplication.PACKAGE_NAME + ".intent.action.PUSH_MESSAGE";
	
	public static final String ACTION_SEND_MESSAGE_COUNT = FTApplication.PACKAGE_NAME + ".intent.action.MESSAGE_COUNT";
	
	public static final String ACTION_SEND_LOGIN_SUCCESS = FTApplication.PACKAGE_NAME + ".intent.action.LOGIN_SUCCESS";
	
	public static final String ACTION_SEND_LOGOUT_SUCCESS = FTApplication.PACKAGE_NAME + ".intent.action.LOGOUT_SUCCESS";
	
	public static final String ACTION_SYN_MESSAGE = FTApplication.PACKAGE_NAME + ".intent.action.SYN_MESSAGE";
	
	public static final String ACTION_READ_MESSAGE = FTApplication.PACKAGE_NAME + ".intent.action.READ_MESSAGE";
	
	public static final String ACTION_APP_MENU_CHANGED = FTApplication.PACKAGE_NAME + ".intent.action.APP_MENU_CHANGED";
	
	/**
	 * Extra keys follow the same prefix scheme, so senders and receivers must both use these
	 * constants rather than retyping the literals.
	 */
	public static final String INTENT_EXTRA_ID = FTApplication.PACKAGE_NAME + ".intent.extra.ID";
	
	public static final String INTENT_EXTRA_GENDER = FTApplication.PACKAGE_NAME + ".intent.extra.GENDER";
	
	/**
	 * The value ends in CHANNEL_ID, distinct from INTENT_EXTRA_TITLE and INTENT_EXTRA_POSITION.
	 */
	public static final String INTENT_EXTRA_CHANNELID = FTApplication.PACKAGE_NAME + ".intent.extra.CHANNEL_ID";
	
	public static final String INTENT_EXTRA_POSITION = FTApplication.PACKAGE_NAME + ".intent.extra.CHANNELID";
	
	public static final String INTENT_EXTRA_IDS = FTApplication.PACKAGE_NAME + ".intent.extra.IDS";
	
	public static final String INTENT_EXTRA_OFFER = FTApplication.PACKAGE_NAME + ".intent.extra.OFFER";
	
	public static final String INTENT_EXTRA_STARTUP_PARAMS = FTApplication.PACKAGE_NAME + ".intent.extra.STARTUP_PARAMS";
	
	public static final String INTENT_EXTRA_NOTIFICATION_MESSAGE = FTApplication.PACKAGE_NAME + ".intent.extra.NOTIFICATION_MESSAGE";
	
	public static final String INTENT_EXTRA_MESSAGE_TYPE = FTApplication.PACKAGE_NAME + ".intent.extra.MESSAGE_TYPE";
	
	public static final String INTENT_EXTRA_SYN_MESSAGE_HAS_OFF = FTApplication.PACKAGE_NAME + ".intent.extra.SYN_MESSAGE_OFF";
	
	public static final String INTENT_EXTRA_SEX = FTApplication.PACKAGE_NAME + ".intent.extra.SEX";
	
	public static final String INTENT_EXTRA_INTEREST = FTApplication.PACKAGE_NAME + ".intent.extra.INTEREST";
	
	public static final String INTENT_EXTRA_TAG = FTApplication.PACKAGE_NAME + ".intent.extra.TAG";
	
	
	public static final String INTENT_EXTRA_BOOLEAN = FTApplication.PACKAGE_NAME + ".intent.extra.BOOLEAN";
	
	public static final String INTENT_EXTRA_ORDER = FTApplication.PACKAGE_NAME + ".intent.extra.ORDER";
	
	/**
	 * This key has no package prefix, so its value is exactly "state".
	 */
	public static final String INTENT_EXTRA_STATE = "state";
	
	/***
	 * params for notification
	 */
	public static final String INTENT_EXTRA_NOTICE_PARAMS = FTApplication.PACKAGE_NAME + "intent.extra.notice.params";
	
	public static final String INTENT_EXTRA_KEYWORD = FTApplication.PACKAGE_NAME + ".intent.extra.KEYWORD";
	
	public static final String INTENT_EXTRA_CID = FTApplication.PACKAGE_NAME + ".intent.extra.CID";
	
	public static final String INTENT_EXTRA_OBJECT = FTApplication.PACKAGE_NAME + ".intent.extra.OBJECT";
	
	public static final String INTENT_EXTRA_MID = FTApplication.PACKAGE_NAME + ".intent.extra.MID";
	
	public static final String INTENT_EXTRA_NAME = FTApplication.PACKAGE_NAME + ".intent.extra.NAME";
	
	public static final String INTENT_EXTRA_TITLE = FTApplication.PACKAGE_NAME + ".intent.extra.TITLE";
	
	public static final String INTENT_EXTRA_TYPE = FTApplication.PACKAGE_NAME + ".intent.extra.TYPE";

	/**
	 * These two keys are used as-is, without the package prefix.
	 */
	public static final String FROM_NOTIFY_TO_HOME = "from_notify_to_home";

	public static final String IS_FROM_NOTIFY_TO_HOME = "is_from_notify_to_home";
	
	/**
	 * WebSocket address, with the ws scheme, of the push message server.
	 */
	public static final String MESSAGE_PUSH_URL = "ws://push.service-host.example/push/server";
	
	/**
	 * Prefix for an OS version string; joined with "4.4" it would read "android:4.4".
	 */
	public static final String OS_VERSION_PREFIX = "android:";
	
	public static final String HISTORY_KEYWORD = "history-keyword";
	
	public static final String HISTORY_OFFER = "history-offer";
	
	public static final String EMAIL = "^([a-zA-Z0-9]*[-_]?[a-zA-Z0-9]+)*@([a-zA-Z0-9]*[-_]?[a-zA-Z0-9]+)+[\\.][A-Za-z]{2,3}([\\.][A-Za-z]{2})?$";
	
	/**
	 * Matches an 11 digit number: 13 with any third digit, 15 with any third digit except 4, or 18
	 * with a third digit of 0 or 5 to 9, followed by 8 more digits. "15012345678" matches, while
	 * "15412345678" and "18112345678" do not.
	 */
	public static final String TELPHONE =  "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
	
	/**
	 * Codes that tell whether a message arrived by pulling or by push.
	 */
	public static final int PULL_MESSAGE = 2;
	public static final int PUSH_MESSGAE = 3;
	
	/**
	 * Message categories: system, public and WAP messages.
	 */
	public static final int TYPE_SYSTEM_MESSAGE = 1;
	public static final int TYPE_PUBLIC_MESSAGE = 2;
	public static final int TYPE_WAP_MESSAGE = 3;
	
	
	// request codes
	public static final int REQUEST_CODE_LOGIN_SUCCESS = 111;
	/**
	 * Every request code differs from the others, so onActivityResult can tell which request a
	 * result answers; new codes must avoid the values already in use, including 111.
	 */
	public static final int REQUEST_CODE_EDIT_CATEGORIES = 2;
	public static final int REQUEST_CODE_EDIT_STYLES = 3;
	public static final int REQUEST_CODE_ADD_COMMENT = 4;
	public static final int REQUEST_CODE_BUY = 5;
	public static final int REQUEST_CODE_USER_ACCOUNT = 6;
	public static final int REQUEST_CODE_USER_PROFILE = 7;
	public static final int REQUEST_CODE_USER_CENTER = 8;
	public static final int REQUEST_CODE_FOLLOWING = 9;
	public static final int REQUEST_CODE_FOLLOWING_LIST = 10;
	public static final int REQUEST_CODE_NEEDING_SYNC_DATA = 11;
	public static final int REQUEST_CODE_USER_MESSAGE = 12;
	public static final int REQUEST_CODE_NEWS_GIFT = 13;
	public static final int REQUEST_CODE_SNAPSHOT = 14;
	public static final int REQUEST_CODE_COMMENT = 15;
	public static final int REQUEST_CODE_OFFER_COMMENT = 16;
}
