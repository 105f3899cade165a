/*
 * Screen for writing a private message to one user, whose id arrives as an int intent extra set by
 * goToThisActivity. The title bar's left button closes the screen and its right button sends.
 * Sending posts the edit text as JSON to the message send endpoint. The shared callback object
 * then shows a toast for the outcome and clears the text after a success.
 */
package com.norrotix.fingertipapp.ui.bbs.gender;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.melridor.xy.domain.message.Message;
import com.norrotix.common.base.BaseActivity;
import com.norrotix.common.widget.ToastEx;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;
import com.dalvenix.adk.net.http.ErrorInfo;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.ext.OnError;
import com.dalvenix.adk.net.http.ext.OnSuccess;
import com.dalvenix.adk.net.http.ext.UICallBack;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.RestRequest;
import com.dalvenix.adk.util.UIUtils;

public class MyPmActivity extends BaseActivity{
	
	/**
	 * Holds the message body; it is read on each send and cleared only after a response that
	 * parses to a non-null Message.
	 */
	private EditText mPmContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_pm_activity);
		
		ensureUi();

	}


	private void ensureUi() {
		setTitleName(R.string.private_message);
		
		setLButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		setRButtonText(getString(R.string.send));
		
		mPmContent = (EditText) findViewById(R.id.pm_content);
		setRButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				doSendPmRequest();
			}
		});
		
	}


	/**
	 * Checks the input, then sends the request without blocking; when the text is empty only a
	 * prompt toast appears and no request is made.
	 */
	private void doSendPmRequest() {
		JSONObject obj = new JSONObject();
		obj.put("type", "0");
		if(TextUtils.isEmpty(mPmContent.getText().toString())) {
			ToastEx.show(mContext, "请输入内容");
		} else {
			obj.put("content", mPmContent.getText().toString());
			// If the intent lacks the extra, the recipient id sent is 0.
			obj.put("receivedUserId", getIntent().getIntExtra(ConstDef.INTENT_EXTRA_ID, 0));
			
			final String url = UIUtils.generateRequestUrl("/message/send");
			// The action id "/message/send" given here is what the @OnSuccess and @OnError
			// handlers below match on, so renaming it means renaming their ids too; the response
			// body is mapped to Message.
			IRequest request = RestRequest.createJsonRequestAndAction(url, "/message/send", Message.class, null, obj.toJSONString(), false, false);
			request.setMethod("POST");
			HttpClientService.asynExt(request, mUICallBack);
		}
		
	}
	
	private UICallBack mUICallBack = new UICallBack() {
		
		@OnSuccess(id = "/message/send")
		public void onsendSuccess(int channel, int transactionId, Message meesage) {
			// A null parsed message shows no toast and keeps the typed text, so the user sees no
			// result at all.
			if(meesage != null) {
				ToastEx.show(mContext, "发送私信成功");
				mPmContent.setText("");
			}
		}
		
		@OnError(id = "/message/send")
		public void onsendFail(int channel, int transactionId, ErrorInfo ei) {
			Toast.makeText(mContext, "发送失败", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		protected void handleNetworkConnectionError(String reason) {
			Toast.makeText(mContext, R.string.network_abnormal_text_no_network, Toast.LENGTH_SHORT).show();
		}
		
		@Override
		protected void handleTimeoutError(String reason) {
			Toast.makeText(mContext, R.string.network_abnormal_b_timeout, Toast.LENGTH_SHORT).show();
		}
	};


	public static void goToThisActivity(Context context, int id) {
		 final Intent intent = new Intent();
		 // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
		 // context such as the application context.
		 if (!(context instanceof Activity)) {
			 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 }
	     intent.putExtra(ConstDef.INTENT_EXTRA_ID, id);
		 intent.setClass(context,MyPmActivity.class);
	     context.startActivity(intent);
		
	}
}
