/*
 * Hosts GenderItemMoreFragment for a single forum reply. goToThisActivity puts the reply and its
 * floor position into the intent, and ensureUi reads them back and installs the fragment. A
 * fragment already cached under the fragment's TAG is reused instead of a new one.
 */
package com.norrotix.fingertipapp.ui.bbs.gender;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melridor.xy.domain.forum.ForumTopicReply;
import com.norrotix.common.base.BaseFragment;
import com.norrotix.common.base.BaseFragmentActivity;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;

public class GenderItemMoreActivity extends BaseFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity);
        ensureUi();
    }


    private void ensureUi() {
        ForumTopicReply forumTopicReply = (ForumTopicReply)getIntent().getSerializableExtra(ConstDef.INTENT_EXTRA_OBJECT);
        // Defaults to 0 when the caller gave no position.
        int position = getIntent().getIntExtra("position", 0);

        BaseFragment mContentFragment = getCachedFragment(GenderItemMoreFragment.TAG);
        // A new fragment is built from the intent only when none is cached; a cached one keeps the
        // arguments it was created with.
        if (mContentFragment == null) {
            mContentFragment = GenderItemMoreFragment.newInstance(forumTopicReply, position);
        }
        replaceFragment(R.id.content, mContentFragment, GenderItemMoreFragment.TAG, false);
    }

    public static void goToThisActivity(Context context, ForumTopicReply forumTopicReply, int position) {
        Intent intent = new Intent();
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(ConstDef.INTENT_EXTRA_OBJECT, forumTopicReply);
        intent.putExtras(bundle);
        intent.setClass(context, GenderItemMoreActivity.class);
        // The key "position" must match the one read in ensureUi.
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

}
