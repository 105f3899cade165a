/*
 * Hosts the discussion-board fragment for board index 2 in one content container. The fragment
 * gets that index and the entry at the same position of the bbsValueTemplate string array.
 * goToThisActivity starts the screen from any context.
 */
package com.norrotix.fingertipapp.ui.bbs.interest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norrotix.common.base.BaseFragment;
import com.norrotix.common.base.BaseFragmentActivity;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.ui.bbs.gender.GenderHealthFragment;

public class InterestTalkActivity extends BaseFragmentActivity{
	
	private BaseFragment mContentFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_activity);
		ensureUi();

	}
	private void ensureUi() {
		// Reuses a fragment already registered under this tag, such as one restored after
		// recreation, so that a second copy is not created.
		mContentFragment = getCachedFragment(GenderHealthFragment.TAG);
		if (mContentFragment == null) {
			mContentFragment = GenderHealthFragment.newInstatnce(2,mActivity.getResources().getStringArray(R.array.bbsValueTemplate)[2]);
		}
		replaceFragment(R.id.content, mContentFragment, GenderHealthFragment.TAG, false);
	}
	
	
	public static void goToThisActivity(Context context) {
	     final Intent intent = new Intent();
	     // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
	     if (!(context instanceof Activity)) {
	         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	     }
	     intent.setClass(context,InterestTalkActivity.class);
	     context.startActivity(intent);
	}

}
