/*
 * Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory of the WeChat SDK (old libammsdk layout).
 * The IWXAPI it makes acts as an installed WeChat that supports timeline sharing and accepts every
 * request. No other app is called.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * All checks answer true; sendReq stores the request where the SDK would start WeChat.
 */
public class WXAPIFactory {
	/** The last request handed to WeChat, for tests to look at. */
	public static BaseReq lastRequest;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				return 0x21020001;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastRequest = req;
				return true;
			}
		};
	}
}
