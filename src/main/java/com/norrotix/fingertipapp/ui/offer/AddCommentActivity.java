/*
 * Lets the user write a comment on one item and post it to the server as a JSON body. onCreate
 * reads the item id from the intent and wires the views. The submit click then sends
 * commentContent and itemId asynchronously to /item/comment/insert. The reply goes to mUICallBack,
 * whose handlers carry the same id as the action string given when the request is built; each
 * outcome shows a toast, and a non-null Status closes the screen. Two static helpers start the
 * screen, one of them for a result when the caller is an Activity.
 */
package com.norrotix.fingertipapp.ui.offer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.melridor.xy.domain.Status;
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
import com.dalvenix.webservice.operation.model.android.UIAtomProperties;

/**
 * Add comment Activity.
 */
public class AddCommentActivity extends BaseActivity {

	private SharedPreferences mSharedPrefs;
	private long mOfferId;

	private Button mBtSubmit;
	private EditText mInputEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_comment_activity);
		
		setTitleName(R.string.comment);

		setLButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Defaults to 0 when the launcher put no long under INTENT_EXTRA_ID, and that 0 is then
		// posted as itemId.
		mOfferId = getIntent().getLongExtra(ConstDef.INTENT_EXTRA_ID, 0);

		initComponent();
	}

	private void initComponent() {
		mBtSubmit = (Button) findViewById(R.id.bt_send_feedback);
		mInputEdit = (EditText) findViewById(R.id.feedback_editor);

		mInputEdit.requestFocus();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height = metrics.heightPixels;
		// Stretches the editor to almost the full display height, in raw pixels: on a
		// 1920-pixel-high display the minimum height becomes 1920 - 210 = 1710.
		mInputEdit.setMinHeight(height - 210);

		mBtSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed so input made only of spaces or newlines counts as empty and is rejected
				// with a toast instead of being posted.
				String text = mInputEdit.getText().toString().trim();
				if (TextUtils.isEmpty(text)) {
					Toast.makeText(
							AddCommentActivity.this,
							R.string.feedback_empty_input,
							Toast.LENGTH_SHORT).show();
					return;
				} else {

					JSONObject jsonRequestBody = new JSONObject();
					jsonRequestBody.put("commentContent", text);
					jsonRequestBody.put("itemId", mOfferId);

					// use the rest json request, url is auto generated
					IRequest request = RestRequest.createJsonRequestAndAction(
							UIUtils.generateRequestUrl("/item/comment/insert"),
							"/item/comment/insert",
							Status.class,
							null,
							jsonRequestBody.toJSONString(),
							false,
							false);
					// The factory call does not take the method, so POST is set on the built
					// request before it is sent.
					request.setMethod("POST");

					// UICallBack will provide the callback for UI thread e.g.
					// onAddCommentSuccess() is run in UI thread
					HttpClientService.asynExt(request, mUICallBack);
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private UICallBack mUICallBack = new UICallBack() {
		@OnSuccess(id = "/item/comment/insert")
		public void onAddCommentSuccess(int type, int statusCode, final Status status) {
			// A null Status does nothing, so the screen stays open with no toast and the user can
			// submit again.
			if (status != null) {
				ToastEx.show(AddCommentActivity.this, R.string.comment_success, Toast.LENGTH_SHORT);
				AddCommentActivity.this.finish();
			}
		}

		@OnError(id = "/item/comment/insert")
		public void onAddCommentFail(int type, int statusCode, final ErrorInfo msg) {
			Toast.makeText(AddCommentActivity.this, R.string.comment_failure, Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void handleNetworkConnectionError(String oppoCode) {
			Toast.makeText(AddCommentActivity.this, R.string.network_abnormal_text_no_network, Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void handleTimeoutError(String oppoCode) {
			Toast.makeText(AddCommentActivity.this, R.string.network_abnormal_b_timeout, Toast.LENGTH_SHORT).show();
		}
	};


	/**
	 * Uses the localized comment title as the tracking category, the same value CommentActivity
	 * reports.
	 */
	@Override
	public String getTrackingCategory() {
		return getString(R.string.comment);
	}

	/**
	 * Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, so
	 * the flag is added only in that case.
	 */
	public static void gotoThisActivity(Context context, UIAtomProperties offer) {
		Intent intent = new Intent(context, AddCommentActivity.class);
		intent.putExtra(ConstDef.INTENT_EXTRA_OFFER, offer);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * From an Activity the screen is opened for a result under requestCode; from any other context
	 * it falls back to a plain start in a new task and requestCode is ignored.
	 */
	public static void goToThisActivityForResult(Context context, long offerId, int requestCode) {
		Intent intent = new Intent(context, AddCommentActivity.class);
		intent.putExtra(ConstDef.INTENT_EXTRA_ID, offerId);

		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// no result can be delivered to a non-Activity context
			context.startActivity(intent);
			return;
		}
		((Activity) context).startActivityForResult(intent, requestCode);
	}

}
