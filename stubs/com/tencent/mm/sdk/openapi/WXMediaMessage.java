/*
 * Stand-in for com.tencent.mm.sdk.openapi.WXMediaMessage of the WeChat SDK (old libammsdk layout).
 */
package com.tencent.mm.sdk.openapi;

/**
 * Lacks the SDK's setThumbImage(Bitmap), so thumbnails go into thumbData directly as bytes.
 */
public class WXMediaMessage {
	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
