/*
 * Hosts the comment list of one item inside R.id.content. The item id is read from the intent,
 * defaulting to 0, before ensureUi hands it to a new CommentListFragment. The fragment is looked
 * up by TAG first, and a new one is built and stored only when none is found.
 */
package com.norrotix.fingertipapp.ui.offer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norrotix.common.base.BaseFragmentActivity;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;

public class CommentActivity extends BaseFragmentActivity {
	public static String TAG = "CommentActivity";
	private CommentListFragment mCommentListFragment;
	private long mOfferId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must be read before ensureUi runs, because that call passes the id to the fragment it
		// creates.
		mOfferId = getIntent().getLongExtra(ConstDef.INTENT_EXTRA_ID, 0);
		
		setContentView(R.layout.comment_activity);
		
		setTitleName(R.string.comment);
		
		setLButtonOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		ensureUi();
		
	}
	/**
	 * Adds the comment list fragment, reusing a cached one if present.
	 */
	private void ensureUi() {
		// On a cache hit the stored fragment is reused as is; on a miss a new one is built for
		// mOfferId and stored under TAG so the next lookup finds it.
		mCommentListFragment = (CommentListFragment) getCachedFragment(TAG);
		if (mCommentListFragment == null) {
			mCommentListFragment = CommentListFragment.newInstance(mOfferId);
			putFragment(TAG, mCommentListFragment);
		}

		replaceFragment(R.id.content, mCommentListFragment, TAG, false);

	}
	
    public static void goToThisActivity(Context context, long offerId) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra(ConstDef.INTENT_EXTRA_ID, offerId);

        // FLAG_ACTIVITY_NEW_TASK is needed only when the context is not an Activity, such as an
        // application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
	
	@Override
	public String getTrackingCategory() {
		return getString(R.string.comment);
	}
}
