/*
 * Stand-in for com.tencent.mm.sdk.openapi.BaseReq of the WeChat SDK (old libammsdk layout).
 */
package com.tencent.mm.sdk.openapi;

/**
 * Only transaction is here, while the SDK's BaseReq also declares getType and conversion to and
 * from a Bundle.
 */
public abstract class BaseReq {
	public String transaction;
}
