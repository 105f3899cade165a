/*
 * Holds the outcome of one HTTP attempt: whether the network was connected, the request that was
 * sent and the response received, which may be null. abort stops the held request, so a caller can
 * cancel or release it once it is done with the response.
 */
package com.dalvenix.adk.net.http.response;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

public class AliHttpResponse {
	/** http 响应对象 */
	private HttpResponse httpResponse;
	/** httpUriRequest */
	private HttpUriRequest httpUriRequest;
	/** 是否还连接着网络 */
	private boolean isNetworkConnected;

	/** AliHttpResponse 带参数 */
	public AliHttpResponse(boolean isNetworkConnected, HttpUriRequest httpUriRequest, HttpResponse httpResponse) {
		super();
		this.httpResponse = httpResponse;
		this.httpUriRequest = httpUriRequest;
		this.isNetworkConnected = isNetworkConnected;
	}

	public AliHttpResponse(boolean isNetworkConnected, HttpUriRequest httpUriRequest) {
		// Leaves the response null, so getHttpResponse returns null for objects built this way.
		this(isNetworkConnected, httpUriRequest, null);
	}

	public HttpUriRequest getHttpUriRequest() {
		return httpUriRequest;
	}

	public void setHttpUriRequest(HttpUriRequest httpUriRequest) {
		this.httpUriRequest = httpUriRequest;
	}

	/**
	 * 中断http的一个请求操作，停止请求
	 */
	public void abort() {
		// The null check lets abort be called when no request was given or after
		// setHttpUriRequest(null).
		if (httpUriRequest != null) {
			httpUriRequest.abort();
		}
	}

	public HttpResponse getHttpResponse() {
		return httpResponse;
	}

	/**
	 * 是否连接着网络
	 */
	public boolean isNetworkConnected() {
		return isNetworkConnected;
	}
}
