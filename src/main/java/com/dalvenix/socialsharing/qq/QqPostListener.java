/*
 * Turns the outcome of a QQ publish request into publish events on QqEvents. It serves both SDK
 * callback styles: requestAsync reports through the IRequestListener methods and shareToQQ through
 * the IUiListener ones. Every exception callback fires a failure, and a completed response
 * succeeds only when its "ret" code is 0.
 */
package com.dalvenix.socialsharing.qq;

import android.util.Log;

import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class QqPostListener implements IRequestListener,IUiListener{
	private String mShareType;

	public QqPostListener(String shareType) {
		mShareType = shareType;
	}

	@Override
	public void onComplete(JSONObject response, Object state) {
		// A response without a readable integer "ret" leaves this at 0 and therefore counts as
		// success.
		int ret = 0;
		try {
			ret = response.getInt("ret");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (ret == 0) { 
			QqEvents.onPublishSucceed(mShareType);
		} else {
			QqEvents.onPublishFail(mShareType);
		}
		// Only this request-style path logs completion; the UI-style onComplete below decides the
		// same way without logging.
		Log.i("QQWeibo", "complete");
	}

	@Override
	public void onConnectTimeoutException(ConnectTimeoutException e,
			Object arg1) {
		QqEvents.onPublishFail(mShareType);
		Log.i("QQWeibo", "exception:" + e.getMessage());
	}

	@Override
	public void onHttpStatusException(HttpStatusException e, Object arg1) {
		QqEvents.onPublishFail(mShareType);
		Log.i("QQWeibo", "exception:" + e.getMessage());
	}

	@Override
	public void onIOException(IOException e, Object arg1) {
		QqEvents.onPublishFail(mShareType);
		Log.i("QQWeibo", "exception:" + e.getMessage());
	}

	@Override
	public void onJSONException(JSONException e, Object arg1) {
		QqEvents.onPublishFail(mShareType);
		Log.i("QQWeibo", "exception:" + e.getMessage());
	}

	@Override
	public void onMalformedURLException(MalformedURLException e, Object arg1) {
		QqEvents.onPublishFail(mShareType);
		Log.i("QQWeibo", "exception:" + e.getMessage());
	}

	@Override
	public void onNetworkUnavailableException(NetworkUnavailableException e,
			Object arg1) {
		QqEvents.onPublishFail(mShareType);
		Log.i("QQWeibo", "exception:" + e.getMessage());
	}

	@Override
	public void onSocketTimeoutException(SocketTimeoutException e, Object arg1) {
		QqEvents.onPublishFail(mShareType);
		Log.i("QQWeibo", "exception:" + e.getMessage());
	}

	@Override
	public void onUnknowException(Exception e, Object arg1) {
		QqEvents.onPublishFail(mShareType);
		Log.i("QQWeibo", "exception:" + e.getMessage());
	}

	/**
	 * A cancelled share fires no event, so listeners get neither success nor failure.
	 */
	@Override
	public void onCancel() {
		
	}

	@Override
	public void onComplete(JSONObject jsonObject) {
		// Same rule as the request callback: a missing "ret" counts as success.
		int ret = 0;
		try {
			ret = jsonObject.getInt("ret");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (ret == 0) { 
			QqEvents.onPublishSucceed(mShareType);
		} else {
			QqEvents.onPublishFail(mShareType);
		}
	}

	@Override
	public void onError(UiError uiError) {
		QqEvents.onPublishFail(mShareType);
	}
}
