/*
 * Opens the invitation screen with one MyInvitationFragment in R.id.content. Unless a cached
 * fragment is found under TAG, it builds one from the intent's ConstDef.INTENT_EXTRA_ID value,
 * which defaults to 0.
 */
package com.norrotix.fingertipapp.ui.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norrotix.common.base.BaseFragment;
import com.norrotix.common.base.BaseFragmentActivity;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;

public class MyInvitationActivity extends BaseFragmentActivity {

    /**
     * Holds the fragment placed in R.id.content.
     */
    private BaseFragment mContentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity);

        ensureUi();
    }

    private void ensureUi() {

        mContentFragment = getCachedFragment(TAG);

        if (null == mContentFragment) {
            int id = getIntent().getIntExtra(ConstDef.INTENT_EXTRA_ID, 0);
            mContentFragment = MyInvitationFragment.newInstance(id);
        }

        // The fragment is placed under MyInvitationFragment.TAG, and the transaction is not added
        // to the back stack.
        replaceFragment(R.id.content, mContentFragment, MyInvitationFragment.TAG, false);
    }

    public static void goToThisActivity(Context context,int gender) {
        Intent intent = new Intent();
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK on Android.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The caller's gender goes under ConstDef.INTENT_EXTRA_GENDER.
        intent.putExtra(ConstDef.INTENT_EXTRA_GENDER, gender);
        intent.setClass(context, MyInvitationActivity.class);
        context.startActivity(intent);
    }
}
