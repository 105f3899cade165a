/*
 * Shows the items of one event id by hosting a single EventItemsFragment under a title taken from
 * the intent. goToThisActivity packs the title and id as extras, and onCreate reads them back.
 * ensureUi then sets the title bar, makes the left button finish the activity, and places the
 * fragment under EventItemsFragment.TAG.
 */
package com.norrotix.fingertipapp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norrotix.common.base.BaseFragment;
import com.norrotix.common.base.BaseFragmentActivity;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;

public class EventItemsActivity extends BaseFragmentActivity {
	
	public static final String TAG = "EventItemsActivity";
	
	private Integer mEventID;
	private String mTitle;
	private BaseFragment mContentFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_items_activity);
		mTitle = getIntent().getStringExtra(ConstDef.INTENT_EXTRA_KEYWORD);
		// A missing id extra becomes 0.
		mEventID = getIntent().getIntExtra(ConstDef.INTENT_EXTRA_ID, 0);
		ensureUi();
	}
	
	private void ensureUi() {
		setTitleName(mTitle);
		setLButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventItemsActivity.this.finish();
			}
		});
		// A fragment already cached under the tag is reused, so it keeps the id it was created
		// with instead of a new one being built.
		mContentFragment = getCachedFragment(EventItemsFragment.TAG);
		if (mContentFragment == null) {
			mContentFragment = EventItemsFragment.newInstance(mEventID);
		}
		replaceFragment(R.id.content_fragment, mContentFragment, EventItemsFragment.TAG, false);
	}
	
	public static void goToThisActivity(Context context, String title, Integer cid) {
		Intent intent = new Intent(context, EventItemsActivity.class);
		intent.putExtra(ConstDef.INTENT_EXTRA_KEYWORD, title);
		intent.putExtra(ConstDef.INTENT_EXTRA_ID, cid);
		// Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
		// Activity.
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	
}
