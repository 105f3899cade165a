/*
 * Stand-in for com.tencent.mm.sdk.openapi.IMediaObject of the WeChat SDK (old libammsdk layout).
 */
package com.tencent.mm.sdk.openapi;

/**
 * The interface is empty here, while the SDK's IMediaObject declares methods such as type and
 * serialize that media objects implement.
 */
public interface IMediaObject {
}
