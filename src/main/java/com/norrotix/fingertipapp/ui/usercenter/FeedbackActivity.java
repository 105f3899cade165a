/*
 * Collects feedback text with an optional phone number and e-mail, checks them locally, and posts
 * them as JSON. submit runs from the title bar's right button. The reply comes back through
 * mUICallBack, whose annotated methods carry the same FEEDBACK_REQUEST_URL id as the request. The
 * screen closes only after the server returns a status.
 */
package com.norrotix.fingertipapp.ui.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.melridor.xy.domain.Status;
import com.norrotix.common.base.BaseActivity;
import com.norrotix.common.widget.ToastEx;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;
import com.norrotix.fingertipapp.app.RequestURLDef;
import com.dalvenix.adk.net.http.ErrorInfo;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.ext.OnError;
import com.dalvenix.adk.net.http.ext.OnSuccess;
import com.dalvenix.adk.net.http.ext.UICallBack;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.RestRequest;
import com.dalvenix.adk.util.UIUtils;

/**
 * Feedback Activity: a suggestion plus an optional phone number and e-mail address.
 */
public class FeedbackActivity extends BaseActivity {

	private EditText mContentEdit;
	private EditText mTelNumberEdit;
	private EditText mEmailEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);

		setTitleName(R.string.feedback);
		setRButtonText(getString(R.string.feedback_submit));
		setLButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});

		mContentEdit = (EditText) findViewById(R.id.feedBackContent);
		mTelNumberEdit = (EditText) findViewById(R.id.telNumber);
		mEmailEdit = (EditText) findViewById(R.id.email);
	}

	private void submit() {
		// All three fields are trimmed, so input made only of spaces counts as empty.
		String content = mContentEdit.getText().toString().trim();
		String telNumber = mTelNumberEdit.getText().toString().trim();
		String email = mEmailEdit.getText().toString().trim();
		// Checks run in the order content, phone, e-mail, and only the first failure is shown.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, R.string.feedback_input_sth, Toast.LENGTH_SHORT).show();
			return;
		}
		// The contact fields are optional, but must be well formed when given.
		if (!TextUtils.isEmpty(telNumber) && !telNumber.matches(ConstDef.TELPHONE)) {
			Toast.makeText(this, R.string.feedback_input_correct_telnumber, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!TextUtils.isEmpty(email) && !email.matches(ConstDef.EMAIL)) {
			Toast.makeText(this, R.string.feedback_input_correct_email, Toast.LENGTH_SHORT).show();
			return;
		}

		// Empty optional fields are still sent as empty strings, so the body always holds all
		// three keys.
		JSONObject jsonRequestBody = new JSONObject();
		jsonRequestBody.put("content", content);
		jsonRequestBody.put("telNumber", telNumber);
		jsonRequestBody.put("email", email);
		// FEEDBACK_REQUEST_URL is passed both to build the URL and as the action id that the
		// @OnSuccess and @OnError annotations below name.
		IRequest request = RestRequest.createJsonRequestAndAction(
				UIUtils.generateRequestUrl(RequestURLDef.FEEDBACK_REQUEST_URL),
				RequestURLDef.FEEDBACK_REQUEST_URL,
				Status.class,
				null,
				jsonRequestBody.toJSONString(),
				false,
				false);
		request.setMethod("POST");
		// Asynchronous: submit returns at once, and the outcome arrives later in mUICallBack on
		// the UI side.
		HttpClientService.asynExt(request, mUICallBack);
	}

	private UICallBack mUICallBack = new UICallBack() {
		@OnSuccess(id = RequestURLDef.FEEDBACK_REQUEST_URL)
		public void onFeedbackSuccess(int type, int statusCode, final Status status) {
			// A null status shows no message and keeps the form open.
			if (status != null) {
				ToastEx.show(FeedbackActivity.this, R.string.feedback_success, Toast.LENGTH_SHORT);
				// The entered text is discarded only here, after the server has answered with a
				// status.
				FeedbackActivity.this.finish();
			}
		}

		@OnError(id = RequestURLDef.FEEDBACK_REQUEST_URL)
		public void onFeedbackFail(int type, int statusCode, final ErrorInfo msg) {
			// The form stays filled, so the user can send it again without retyping.
			Toast.makeText(FeedbackActivity.this, R.string.feedback_failure, Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void handleNetworkConnectionError(String oppoCode) {
			Toast.makeText(FeedbackActivity.this, R.string.network_abnormal_text_no_network, Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void handleTimeoutError(String oppoCode) {
			Toast.makeText(FeedbackActivity.this, R.string.network_abnormal_b_timeout, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * NEW_TASK is added because Android requires it when starting from a non-activity context.
	 */
	public static void gotoThisActivity(Context context) {
		Intent intent = new Intent(context, FeedbackActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
