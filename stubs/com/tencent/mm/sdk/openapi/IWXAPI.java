/*
 * Stand-in for com.tencent.mm.sdk.openapi.IWXAPI of the WeChat SDK (old libammsdk layout).
 */
package com.tencent.mm.sdk.openapi;

/**
 * Declares only some SDK methods; the real IWXAPI also has handleIntent, openWXApp and
 * unregisterApp.
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	int getWXAppSupportAPI();

	boolean sendReq(BaseReq req);
}
