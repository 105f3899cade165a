/*
 * Hosts `MyMessageFragment` in the `R.id.content` container. It reuses a cached instance found
 * under the fragment's `TAG` and creates one only when none is cached.
 */
package com.norrotix.fingertipapp.ui.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norrotix.common.base.BaseFragment;
import com.norrotix.common.base.BaseFragmentActivity;
import com.norrotix.fingertipapp.R;

public class MyMessageActivity extends BaseFragmentActivity {
    private BaseFragment mContentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity);
        ensureUi();
    }

    private void ensureUi() {
        mContentFragment = getCachedFragment(MyMessageFragment.TAG);
        if (mContentFragment == null) {
            mContentFragment = MyMessageFragment.newInstance();
        }
        replaceFragment(R.id.content, mContentFragment, MyMessageFragment.TAG, false);
    }

    public static void goToThisActivity(Context context) {
        Intent intent = new Intent();
        // Starting an activity from a non-Activity context needs `FLAG_ACTIVITY_NEW_TASK`, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, MyMessageActivity.class);
        context.startActivity(intent);
    }
}
