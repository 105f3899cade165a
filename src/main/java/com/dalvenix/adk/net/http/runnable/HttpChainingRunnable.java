/*
 * Forwards request outcomes to an IHttpResponseRunnable, passing the error code and text to onFail
 * and the body bytes to onSuccess. After a success it lets a UIHttpResponseRunnable ask for
 * another attempt when its parsing failed and retries remain.
 */
package com.dalvenix.adk.net.http.runnable;

import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.response.IHttpResponseRunnable;
import com.dalvenix.adk.net.http.response.UIHttpResponseRunnable;

public class HttpChainingRunnable extends AbstractRunnable {

	private IHttpResponseRunnable responseRunnable;

	public HttpChainingRunnable(IRequest request) {
		super(request);
	}

	public void setResponseRunnable(IHttpResponseRunnable responseRunnable) {
		// A null argument keeps the current callback rather than clearing it.
		if (responseRunnable != null) {
			this.responseRunnable = responseRunnable;
		}
	}


	@Override
	protected void setError(int httpErrorCode, String error, Exception e) {
		if (responseRunnable != null) {
			responseRunnable.onFail(httpErrorCode, error);
		}
	}


	@Override
	protected void setSuccess(byte[] result) {
		if (responseRunnable != null) {
			responseRunnable.onSuccess(result);

			// Runs after onSuccess, which parses synchronously, so a parse failure has already set
			// the retry flag; doRequest(false) skips both the connectivity check and the ETag.
			if (hasReconncet() && responseRunnable instanceof UIHttpResponseRunnable<?>) {
				UIHttpResponseRunnable<?> uiRunnable = (UIHttpResponseRunnable<?>) responseRunnable;
				uiRunnable.setConnect(getCurrentConnectNumber(), getReconnectTotal());
				if (uiRunnable.hasReconnect()) {
					doRequest(false);
				}
			}
		}
	}


}
