/*
 * Shows the user's saved forum topics by placing a single MyBbsCollectionFragment in R.id.content,
 * and reuses a cached instance when there is one.
 */
package com.norrotix.fingertipapp.ui.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norrotix.common.base.BaseFragment;
import com.norrotix.common.base.BaseFragmentActivity;
import com.norrotix.fingertipapp.R;

/**
 * 我的贴吧收藏 Activity
 *
 */
public class MyBbsCollectionActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity);
        ensureUi();
    }

    private void ensureUi() {
        // The fragment is looked up by MyBbsCollectionFragment.TAG and stored under that same key,
        // so a later ensureUi call finds it.
        BaseFragment fragment = getCachedFragment(MyBbsCollectionFragment.TAG);

        if (null == fragment) {
            fragment = MyBbsCollectionFragment.newInstance();
            putFragment(MyBbsCollectionFragment.TAG, fragment);
        }

        replaceFragment(R.id.content, fragment, MyBbsCollectionFragment.TAG, false);
    }

    public static void goToThisActivity(Context context) {
        Intent intent = new Intent();
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK on Android.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, MyBbsCollectionActivity.class);
        context.startActivity(intent);
    }
}
