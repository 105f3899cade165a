/*
 * Constants used as analytics labels and ids. The category strings name app-level events and, with
 * a leading "/", screens. The action strings name item and network behaviour, and the integers
 * number custom dimensions and metrics. The short strings are the values reported for the
 * network-type dimension. All are compile-time constants, so code that uses them keeps its own
 * copy.
 */
package com.norrotix.fingertipapp.app;

public class TackingTypeDef {
	
	/**
	 * App-level event categories: first launch, each launch, clicks and network events.
	 */
	public static final String CATEGORY_APP_NEWUSER = "首次启动";
	public static final String CATEGORY_APP_LAUNCH = "应用启动";
	public static final String CATEGORY_APP_CLICKEVENT = "点击事件";
	public static final String CATEGORY_APP_NETEVENT = "网络事件";
	
	//UI
	public static final String CATEGORY_UI_FEEDBACK = "/反馈";
	public static final String CATEGORY_UI_HOME = "/私人衣橱";
	public static final String CATEGORY_UI_LOGIN = "/登陆";
	public static final String CATEGORY_UI_REGISTER = "/注册";
	public static final String CATEGORY_UI_USER_ACCOUNT = "/我的钱包";
	public static final String CATEGORY_UI_ME = "/我的";
	public static final String CATEGORY_UI_MALL = "/逛逛";
	public static final String CATEGORY_UI_SHARE = "/宝贝分享";
	public static final String CATEGORY_UI_SHARE_SETTING = "/分享设置";
	public static final String CATEGORY_UI_ABOUT = "/关于";
	public static final String CATEGORY_UI_FAVORITES = "/收藏夹";
	public static final String CATEGORY_UI_OFFER_FAVORITES = "/宝贝收藏";
	public static final String CATEGORY_UI_SHOP_FAVORITES = "/店铺收藏";	
	public static final String CATEGORY_UI_OFFER_SEARCH = "/宝贝搜索";	
	public static final String CATEGORY_UI_SHOP_LIST = "/店铺列表";	
	public static final String CATEGORY_UI_OFFER_DETAIL = "/宝贝详情";
	public static final String CATEGORY_UI_OFFER_TAOBAO_DETAIL = "/淘宝页宝贝详情";
	
	
	/**
	 * Action names for item clicks, purchases and favourite add/remove.
	 */
	public static final String ACTION_ITEM_CLICK = "商品点击行为";
	public static final String ACTION_ITEM_BUY = "商品购买行为";
	public static final String ACTION_ITEM_ADD_FAVORITE = "收藏商品行为";
	public static final String ACTION_ITEM_DELETE_FAVORITE = "取消商品收藏行为";
	
	/**
	 * Network actions, split by whether the device was on WIFI or cellular.
	 */
	public static final String ACTION_NET_WIFI = "(WIFI)上网行为";
	public static final String ACTION_NET_WWAN = "(蜂窝)上网行为";
	
	
	/**
	 * Dimension slot numbers are not contiguous; each must stay unique within this group.
	 */
	public static final int GAID_DMENSION_CHANNEL = 1;
	public static final int GAID_DMENSION_OFFER = 3;
	public static final int GAID_DMENSION_DEVICE_MODEL = 4;
	public static final int GAID_DMENSION_NETWORK = 5;
	public static final int GAID_DMENSION_CARRIER = 6;
	public static final int GAID_DMENSION_OFFER_ID = 7;
	
	/**
	 * Values reported for the network dimension, with a fallback for an unknown connection type.
	 */
	public static final String GAVALUE_DMENSION_WIFI = "WIFI";
	public static final String GAVALUE_DMENSION_2G = "2G";
	public static final String GAVALUE_DMENSION_3G = "3G";
	public static final String GAVALUE_DMENSION_4G = "4G";
	public static final String GAVALUE_DMENSION_UNKNOWN = "未知";
	
	/**
	 * Metric ids are numbered on their own, so 1 and 3 also appear among the dimension ids without
	 * clashing.
	 */
	public static final int GAID_METRIC_FAVORITE = 1;
	public static final int GAID_METRIC_OFFER = 2;
	public static final int GAID_METRIC_BUY = 3;
	public static final int GAID_METRIC_LAUNCH = 4;
	
}
