/*
 * Hosts SingInFragment under the R.string.singin title, with the left button closing the activity.
 * ensureUi reuses a fragment cached under the fragment's tag, or creates a new one, and puts it
 * into R.id.content. goToThisActivity starts the activity, adding FLAG_ACTIVITY_NEW_TASK when the
 * context is not an Activity.
 */
package com.norrotix.fingertipapp.ui.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norrotix.common.base.BaseFragment;
import com.norrotix.common.base.BaseFragmentActivity;
import com.norrotix.fingertipapp.R;

public class SingInActivity extends BaseFragmentActivity {

    /**
     * Holds the fragment placed into R.id.content, whether cached or new.
     */
    private BaseFragment mContentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.singin_activity);

        ensureUi();
    }

    private void ensureUi() {
        setTitleName(R.string.singin);
        setLButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingInActivity.this.finish();
            }
        });
        mContentFragment = getCachedFragment(SingInFragment.TAG);
        if (mContentFragment == null) {
            mContentFragment = SingInFragment.newInstance();
        }
        replaceFragment(R.id.content, mContentFragment, SingInFragment.TAG, false);
    }

    public static void goToThisActivity(final Context context) {
        Intent intent = new Intent();
        // A non-Activity context requires FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.setClass(context, SingInActivity.class);
        context.startActivity(intent);
    }
}
