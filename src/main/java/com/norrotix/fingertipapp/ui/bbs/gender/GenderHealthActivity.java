/*
 * Opens a screen that hosts one GenderHealthFragment in its content container.
 */
package com.norrotix.fingertipapp.ui.bbs.gender;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norrotix.common.base.BaseFragment;
import com.norrotix.common.base.BaseFragmentActivity;
import com.norrotix.fingertipapp.R;

public class GenderHealthActivity extends BaseFragmentActivity {

    private BaseFragment mContentFragment;

    public static void goToThisActivity(Context context) {
        Intent intent = new Intent();
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, GenderHealthActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity);
        ensureUi();
    }

    private void ensureUi() {
        // Reuses the fragment cached under GenderHealthFragment.TAG when there is one. Otherwise
        // it builds a new fragment from 0 and the first bbsValueTemplate entry before placing it
        // in the container.
        mContentFragment = getCachedFragment(GenderHealthFragment.TAG);
        if (mContentFragment == null) {
            mContentFragment = GenderHealthFragment.newInstatnce(0, mActivity.getResources().getStringArray(R.array.bbsValueTemplate)[0]);
        }
        replaceFragment(R.id.content, mContentFragment, GenderHealthFragment.TAG, false);
    }
}
