/*
 * Screen that shows one forum topic in detail by hosting a TopicItemDeatilFragment in its content
 * area. The topic arrives as a serializable extra, and the static goToThisActivity helpers build
 * the intent that starts the screen.
 */
package com.norrotix.fingertipapp.ui.bbs.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melridor.xy.domain.forum.ForumTopic;
import com.norrotix.common.base.BaseFragment;
import com.norrotix.common.base.BaseFragmentActivity;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;

public class TopicItemDeatilActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.content_activity);
        ensureUi();
    }

    private void ensureUi() {
        // Null when the screen was opened through the overload that puts no extra.
        ForumTopic forumTopic = (ForumTopic) getIntent().getSerializableExtra(
                ConstDef.INTENT_EXTRA_OBJECT);
        BaseFragment fragment = getCachedFragment(TopicItemDeatilFragment.TAG);
        // A cached fragment is reused as it is, so the extra is only used when a new fragment has
        // to be built.
        if (null == fragment) {
            fragment = TopicItemDeatilFragment.newInstance(forumTopic);
        }
        replaceFragment(R.id.content, fragment, TopicItemDeatilFragment.TAG, false);
    }

    public static void goToThisActivity(Context context) {
        Intent intent = new Intent();
        // Starting an activity from a context that is not an Activity requires the new-task flag.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, TopicItemDeatilActivity.class);
        context.startActivity(intent);
    }
    /**
     * Puts the topic in the extra that ensureUi reads back, so the topic must be serializable.
     */
    public static void goToThisActivity(Context context,ForumTopic forumTopics) {
        Intent intent = new Intent();
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(ConstDef.INTENT_EXTRA_OBJECT, forumTopics);
        intent.setClass(context, TopicItemDeatilActivity.class);
        context.startActivity(intent);
    }
}
