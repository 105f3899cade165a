/*
 * Hosts the baby-evaluation screen in a layout with one content container. On creation it places a
 * single fragment there: a cached GenderHealthFragment if one is found, otherwise a new one built
 * from 3 and entry 3 of the bbsValueTemplate string array. goToThisActivity starts the screen from
 * any Context.
 */
package com.norrotix.fingertipapp.ui.bbs.baby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norrotix.common.base.BaseFragment;
import com.norrotix.common.base.BaseFragmentActivity;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.ui.bbs.gender.GenderHealthFragment;

public class BabyEvaluationActivity extends BaseFragmentActivity {

	private BaseFragment mContentFragment;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.content_activity);
		
		ensureUi();
		
		
	}
	
	
private void ensureUi() {
		
		// A cached fragment is reused so its state is kept; a new one is built only when the
		// lookup returns null.
		mContentFragment = getCachedFragment(GenderHealthFragment.TAG);
		if (mContentFragment == null) {
			
			mContentFragment = GenderHealthFragment.newInstatnce(3,
					mActivity.getResources().getStringArray(
							R.array.bbsValueTemplate)[3]);
			
		}
		
		replaceFragment(R.id.content, mContentFragment,
				BabyEvaluationFragment.TAG, false);
		
	}
	

	public static void goToThisActivity(Context context) {
		Intent intent = new Intent();
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
		// context, so the flag is added only in that case.
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.setClass(context, BabyEvaluationActivity.class);
		context.startActivity(intent);
	}
	
	

}
