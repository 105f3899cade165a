/*
 * Stand-in for com.tencent.tauth.IUiListener of the QQ Open SDK (old API, onComplete takes a
 * JSONObject).
 */
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
	void onComplete(JSONObject values);

	void onError(UiError e);

	void onCancel();
}
