/*
 * Callback pair reporting a request's outcome: an error code and message, or the raw body bytes.
 */
package com.dalvenix.adk.net.http.response;

public interface IHttpResponseRunnable {

	public void onFail(int errorCode, String errorMsg);

	public void onSuccess(byte[] body);
}
