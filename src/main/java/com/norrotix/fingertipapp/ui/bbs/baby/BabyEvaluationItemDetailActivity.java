/*
 * Shows one forum topic in detail. goToThisActivity puts the ForumTopic into the intent as a
 * Serializable extra. On creation, the activity builds a BabyEvaluationItemDetailFragment from
 * that extra and places it in the content container. If a cached fragment exists, it is reused and
 * the extra is not read.
 */
package com.norrotix.fingertipapp.ui.bbs.baby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melridor.xy.domain.forum.ForumTopic;
import com.norrotix.common.base.BaseFragment;
import com.norrotix.common.base.BaseFragmentActivity;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;

public class BabyEvaluationItemDetailActivity extends BaseFragmentActivity {
	private BaseFragment mContentFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_activity);
		ensureUi();
	}

	private void ensureUi() {

		mContentFragment = getCachedFragment(BabyEvaluationItemDetailFragment.TAG);
		if (mContentFragment == null) {

			ForumTopic forumTopic = (ForumTopic) getIntent().getSerializableExtra(ConstDef.INTENT_EXTRA_OBJECT);
			mContentFragment = BabyEvaluationItemDetailFragment.newInstance(forumTopic);

		}

		replaceFragment(R.id.content, mContentFragment, BabyEvaluationItemDetailFragment.TAG, false);

	}
	
	/**
	 * The topic travels under ConstDef.INTENT_EXTRA_OBJECT and is read back with
	 * getSerializableExtra under the same key.
	 */
	public static void goToThisActivity(Context context, ForumTopic forumTopic) {
		Intent intent = new Intent();
		// FLAG_ACTIVITY_NEW_TASK is added only when the caller is not an Activity, because Android
		// requires it in that case.
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.setClass(context, BabyEvaluationItemDetailActivity.class);
		intent.putExtra(ConstDef.INTENT_EXTRA_OBJECT, forumTopic);
		context.startActivity(intent);

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}



}
