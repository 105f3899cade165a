/*
 * Stand-in for com.tencent.mm.sdk.openapi.WXWebpageObject of the WeChat SDK (old libammsdk layout).
 */
package com.tencent.mm.sdk.openapi;

/**
 * Has only the no-argument constructor; the SDK's class also takes the URL in a constructor.
 */
public class WXWebpageObject implements IMediaObject {
	public String webpageUrl;
}
