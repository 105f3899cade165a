/*
 * Turns raw response callbacks into typed results delivered on the thread whose looper created the
 * object. onSuccess parses the bytes on the caller's thread through onParse, then posts either
 * onUISuccess or, for a null result, a failure. onFail always posts onUIFail, which routes by
 * error code to overridable handlers. A parse exception either reports a failure or, while the
 * counters given to setConnect allow more attempts, sets a flag that hasReconnect exposes to
 * whoever drives retries.
 */
package com.dalvenix.adk.net.http.response;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalvenix.adk.TCSettings;
import com.dalvenix.adk.net.NetSettings;
import com.dalvenix.adk.net.NetSettings.HTTPError;
import com.dalvenix.adk.net.NetSettings.SystemError;

public abstract class UIHttpResponseRunnable<E> implements IHttpResponseRunnable {

	private static final String TAG = "UIHttpResponseRunnable";

	/** 判断是否需要重试 */
	private volatile boolean hasReconnect = false;

	/** 当前的重试次数 */
	private int currentConnect = 0;

	/** 总的重试次数 */
	private int reConnectCount = 0;

	/** 在ui线程中调用 */
	private Handler mUIHandler;

	public UIHttpResponseRunnable() {
		// Binds to the constructing thread's looper, so every post below runs on that thread;
		// build the object on the UI thread to get UI-thread callbacks.
		mUIHandler = new Handler(Looper.myLooper());
	}

	/**
	 * 设置重连次数
	 * 
	 * @param currentConnect
	 *            当前正在重连的次数
	 * @param reConnectCount
	 *            总的重连次数
	 */
	public void setConnect(int currentConnect, int reConnectCount) {
		this.currentConnect = currentConnect;
		this.reConnectCount = reConnectCount;
	}

	/**
	 * 是否需要重新请求
	 */
	public final boolean hasReconnect() {
		// Needs both attempts left and a flagged parse failure; e.g. after a failure,
		// setConnect(1, 3) gives true and setConnect(3, 3) gives false.
		return currentConnect < reConnectCount ? hasReconnect : false;
	}

	public final void onFail(final int errorCode, final String errorMsg) {
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				onUIFail(errorCode, errorMsg);
				if (TCSettings.isDebug()) {
					Log.i(TAG, "errorCode=" + errorCode + "errorMsg=" + errorMsg);
				}
			}
		});
	}

	public final void onSuccess(final byte[] data) {
		if (TCSettings.isDebug()) {
			// Logging decodes the whole body with the platform default charset.
			Log.i(TAG, "success data =" + new String(data));
		}
		try {
			// Parsing runs on the calling thread, not the UI thread; only delivery of the result
			// is posted.
			final E result = onParse(data);
			mUIHandler.post(new Runnable() {
				@Override
				public void run() {
					if (result != null) {
						onUISuccess(result);
					} else {
						// A null parse result becomes a failure; onFail posts again, so onUIFail
						// runs in a later message than this one.
						onFail(SystemError.RESPONSE_DATA_NULL.getHttpErrorCode(),
								SystemError.RESPONSE_DATA_NULL.getErrorMsg());
					}

				}
			});
		} catch (RuntimeException e) {
			// Both catch blocks act alike: any parse exception goes to error(), which either fails
			// or flags a retry.
			error(NetSettings.SystemError.PARSE_ERROR_CODE, e);
		} catch (Exception e) {
			error(NetSettings.SystemError.PARSE_ERROR_CODE, e);
		}
	}

	private void error(SystemError error, Exception e) {
		if (TCSettings.isDebug()) {
			Log.e(TAG, error.getErrorMsg(), e);
		}
		// Example: with currentConnect 3 and reConnectCount 3 the failure is reported; with 1 and
		// 3 only the retry flag is set and no callback fires.
		if (currentConnect >= reConnectCount) {
			onFail(error.getHttpErrorCode(), error.getErrorMsg());
		} else {
			hasReconnect = true;
		}
	}

	/** 解析数据 */
	protected abstract E onParse(byte[] data);

	/** 在UI线程中处理结果 */
	protected abstract void onUISuccess(E data);

	/**
	 * UI线程中错误处理
	 */
	protected void onUIFail(int errorCode, String errorMsg) {

		// A code matching none of the four HTTPError values only logs, and only in debug mode.
		if (errorCode == HTTPError.RESPONSE_NULL.getErrorCode()) {
			handleResponseNull(errorMsg);
		} else if (errorCode == HTTPError.NETWORK_NOT_CONNECTED.getErrorCode()) {
			handleNetworkConnectionError(errorMsg);
		} else if (errorCode == HTTPError.TIME_OUT.getErrorCode()) {
			handleTimeoutError(errorMsg);
		} else if (errorCode == HTTPError.REQUEST_ERROR.getErrorCode()) {
			handleRequestError(errorMsg);
		} else {
			if (TCSettings.isDebug()) {
				Log.e(TAG, "Not recognized error type! " + errorMsg);
			}
		}
	}

	/** 处理服务器无响应错误 */
	protected void handleResponseNull(String errorMsg) {

	}

	/** 处理网络错误 */
	protected void handleNetworkConnectionError(String errorMsg) {

	}

	/** 处理访问网络超时 */
	protected void handleTimeoutError(String errorMsg) {

	}

	/** 处理发起请求的错误 */
	protected void handleRequestError(String errorMsg) {

	}

}
