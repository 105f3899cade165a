/*
 * Delivers the outcome of a request to an AbstractCallback by reflection, on the thread that built
 * this runnable. On success the bytes are parsed with fastjson on the calling thread, and the
 * method filed under the request id is invoked with the parsed result. On error a matching handle*
 * method is tried first. Otherwise the request's fail method receives an ErrorInfo.
 */
package com.dalvenix.adk.net.http.ext;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dalvenix.adk.net.NetSettings;
import com.dalvenix.adk.net.http.ErrorInfo;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.runnable.AbstractRunnable;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * UI回调
 * 
 */
public class ReflectionCallbackRunnable extends AbstractRunnable {
	private static final String TAG = "ReflectionCallbackRunnable";
	private AbstractCallback mResponseRunnable;
	private IRequest mRequest;
	private Handler mUIHandler;

	public ReflectionCallbackRunnable(IRequest request,
			AbstractCallback listener) {
		super(request);
		this.mResponseRunnable = listener;
		this.mRequest = request;
		// Callbacks posted later run on the looper of the thread that creates this object.
		mUIHandler = new Handler(Looper.myLooper());
	}

	private void invokeMethod(Method callBackMethod, Object result) {
		// A null result skips the call silently, so a null errorContent reaches no handler at all.
		if (callBackMethod == null || result == null) {
			return;
		}

		if (!callBackMethod.isAccessible()) {
			callBackMethod.setAccessible(true);
		}
		try {
			int paramLength = callBackMethod.getGenericParameterTypes().length;
			// A three-parameter callback receives 0, 0 and the result. Any other parameter count
			// than one or three ends in the logged exception below, as do exceptions thrown inside
			// the callback itself.
			if (paramLength == 3)
				callBackMethod.invoke(mResponseRunnable, 0, 0, result);
			else if (paramLength == 1)
				callBackMethod.invoke(mResponseRunnable, result);
			else
				throw new IllegalArgumentException(
						"Invalid parameters, please check the declarition of the callback method.");

		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	@Override
	protected void setError(final int errorCode, final String errorContent,
			Exception e) {
		mUIHandler.post(new Runnable() {
			public void run() {
				if (mResponseRunnable == null) {
					return;
				}
				Method methodError = null;
				if (errorCode == NetSettings.HTTPError.RESPONSE_NULL
						.getErrorCode()) {
					methodError = mResponseRunnable.getOnErrorMethod(AbstractCallback.HANDLE_RESPONSE_NULL);
					// Once a handle* method is found the fallback is skipped, even when a null
					// errorContent stops invokeMethod from calling it.
					if (methodError != null) {
						invokeMethod(methodError, errorContent);
						return;
					}
				}
				if (errorCode == NetSettings.HTTPError.NETWORK_NOT_CONNECTED.getErrorCode()) {
					methodError = mResponseRunnable.getOnErrorMethod(AbstractCallback.HANDLE_CONNECTION_ERROR);
					if (methodError != null) {
						invokeMethod(methodError, errorContent);
						return;
					}
				}
				if (errorCode == NetSettings.HTTPError.TIME_OUT
						.getErrorCode()) {
					methodError = mResponseRunnable.getOnErrorMethod(AbstractCallback.HANDLE_TIMEOUT_ERROR);
					if (methodError != null) {
						invokeMethod(methodError, errorContent);
						return;
					}
				}
				// The handle* methods also sit in the error map, so the count can be non-zero with
				// no fail method for this id. The lookup then yields null and nothing runs.
				if (mResponseRunnable != null
						&& mResponseRunnable.getOnErrorMethodNum() > 0) {
					Method onFailMethod = mResponseRunnable
							.getOnErrorMethod(mRequest.getRequestId());
					ErrorInfo errorInfo = new ErrorInfo(errorCode, errorContent);
					invokeMethod(onFailMethod, errorInfo);
				}
			}
		});

	}

	/**
	 * 接口请求成功回调
	 */
	@Override
	protected void setSuccess(final byte[] data) {
		// Parsing runs on the current thread before posting, so only the invocation moves to the
		// handler's thread.
		final Object result = processResponse(data);
		mUIHandler.post(new Runnable() {
			public void run() {
				if (mResponseRunnable != null
						&& mResponseRunnable.getOnSucessMethodsNum() > 0) {
					Method onSuccessMethod = mResponseRunnable.getOnSucessMethod(mRequest.getRequestId());
					if (result != null)
						invokeMethod(onSuccessMethod, result);
				}
			}

		});
	}

	/**
	 * 解析http response 字节数组请求
	 * 
	 * @param data
	 *            响应的字节数组
	 */
	private Object processResponse(byte[] data) {
		Type type;
		Class<?> clazz;
		Object result = null;
		try {
			type = mRequest.getType();
			clazz = mRequest.getResultClass();
			if (type != null) {
				// A Type takes precedence over the result class; with neither set, result stays
				// null and no success method is called.
				result = JSON.parseObject(data, type);
			} else if (clazz != null) {
				result = JSON.parseObject(data, clazz);
			}
		} catch (Exception e) {
			// After a parse failure the result stays null, so the posted success runnable invokes
			// nothing.
			onRunExcepion(NetSettings.SystemError.PARSE_ERROR_CODE);
		}
		return result;
	}
}
