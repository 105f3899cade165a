/*
 * Hooks for caching by request: read stored response bytes, store new ones and look up an ETag.
 */
package com.dalvenix.adk.net.http;

import com.dalvenix.adk.net.http.request.IRequest;

public interface ICacheCallback {
	
	byte[] getCache(IRequest request); 

	void setCache(IRequest request, byte[] content);
	
	String getETag(IRequest request);

}
