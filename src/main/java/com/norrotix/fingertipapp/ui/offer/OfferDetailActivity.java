/*
 * Opens an offer's shop URL in a web view fragment and wires the title bar and three navigation
 * buttons to that fragment. goToThisActivity puts the URL and an optional title into the intent.
 * onCreate reads them back, falls back to a default title, and creates the fragment. The click
 * handler and onBackPressed then drive the fragment's page history.
 */
package com.norrotix.fingertipapp.ui.offer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.melridor.xy.domain.item.Item;
import com.norrotix.common.base.BaseFragmentActivity;
import com.norrotix.common.base.BaseWebViewFragment;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;

/**
 * Shows an offer's shop page (its taobao URL) in a web view with back, forward and reload
 * buttons.
 */
public class OfferDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
	public static final String TAG = "OfferDetailActivity";
	private BaseWebViewFragment mWebViewFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offer_detail_activity);

		String title = getIntent().getStringExtra(ConstDef.INTENT_EXTRA_TITLE);
		// An absent or empty title extra, as the two-argument goToThisActivity sends, uses the
		// default string.
		if (TextUtils.isEmpty(title)) {
			title = getString(R.string.taobao_detail_title);
		}
		setTitleName(title);
		setLButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The buttons and onBackPressed all call mWebViewFragment, so it must be assigned here in
		// onCreate before any click can arrive.
		mWebViewFragment = BaseWebViewFragment.newInstance(
				getIntent().getStringExtra(BaseWebViewFragment.ENTRY_URL), title);
		replaceFragment(R.id.webview_content, mWebViewFragment, TAG, false);

		findViewById(R.id.back_button).setOnClickListener(this);
		findViewById(R.id.forward_button).setOnClickListener(this);
		findViewById(R.id.reload_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			mWebViewFragment.goBack();
			break;
		case R.id.forward_button:
			mWebViewFragment.goForward();
			break;
		case R.id.reload_button:
			mWebViewFragment.reload();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back steps through the page history first.
		if (!mWebViewFragment.goBack()) {
			finish();
		}
	}

	public static void goToThisActivity(Context context, Item item) {
		// A null title reaches onCreate, which replaces it with the default title.
		goToThisActivity(context, item, null);
	}

	/**
	 * Does nothing when the item or its URL is missing, e.g. before the offer has loaded.
	 */
	public static void goToThisActivity(Context context, Item item, String title) {
		if (item == null || TextUtils.isEmpty(item.getItemTaobaoUrl())) {
			return;
		}
		Intent intent = new Intent(context, OfferDetailActivity.class);
		intent.putExtra(BaseWebViewFragment.ENTRY_URL, item.getItemTaobaoUrl());
		intent.putExtra(ConstDef.INTENT_EXTRA_TITLE, title);
		// Android requires NEW_TASK to start an activity from a non-activity context, such as the
		// application.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
