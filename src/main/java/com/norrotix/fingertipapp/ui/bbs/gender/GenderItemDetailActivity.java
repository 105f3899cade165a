/*
 * Hosts GenderItemDetailFragment for one ForumTopic passed in through the intent. ensureUi first
 * looks for a fragment cached under the fragment's TAG, so after re-creation the existing fragment
 * is put back instead of a new one being built from the intent. goToThisActivity is the static
 * entry point that packs the topic into the intent.
 */
package com.norrotix.fingertipapp.ui.bbs.gender;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melridor.xy.domain.forum.ForumTopic;
import com.norrotix.common.base.BaseFragment;
import com.norrotix.common.base.BaseFragmentActivity;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;

public class GenderItemDetailActivity extends BaseFragmentActivity {
    
    private BaseFragment mContentFragment;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity);
        ensureUi();
    }
    
    private void ensureUi() {
        mContentFragment = getCachedFragment(GenderItemDetailFragment.TAG);
        if (mContentFragment == null) {
            ForumTopic forumTopic = (ForumTopic) getIntent().getSerializableExtra(ConstDef.INTENT_EXTRA_OBJECT);
            mContentFragment = GenderItemDetailFragment.newInstance(forumTopic);
        }
        // The TAG is used both to look the fragment up and to place it, which is what makes the
        // cache lookup above find it next time.
        replaceFragment(R.id.content, mContentFragment, GenderItemDetailFragment.TAG, false);
    }

    public static void goToThisActivity(Context context, ForumTopic forumTopic) {
        Intent intent = new Intent();
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, GenderItemDetailActivity.class);
        // The topic travels as a Serializable extra and is read back with getSerializableExtra in
        // ensureUi.
        intent.putExtra(ConstDef.INTENT_EXTRA_OBJECT, forumTopic);
        context.startActivity(intent);
    }
}
