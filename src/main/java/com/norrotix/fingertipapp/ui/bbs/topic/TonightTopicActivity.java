/*
 * Hosts the topic list fragment under a title bar with a back button and a button that opens
 * CreateTopicActivity. The content fragment is taken from the cache under TonightTopicFragment.TAG
 * when one is present, or created otherwise, and placed in R.id.content. A new intent delivered to
 * a running instance swaps in a fresh fragment.
 */
package com.norrotix.fingertipapp.ui.bbs.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norrotix.common.base.BaseFragment;
import com.norrotix.common.base.BaseFragmentActivity;
import com.norrotix.fingertipapp.R;

public class TonightTopicActivity extends BaseFragmentActivity {
    private BaseFragment mContentFragment;
    private TextView mTitle;
    private Button mBackBtn;
    private Button mCreateTopicBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tonight_topic_activity);
        ensureUi();
    }

    private void ensureUi() {
        mTitle = (TextView) findViewById(R.id.title);
        mBackBtn = (Button) findViewById(R.id.back_btn);
        mCreateTopicBtn = (Button) findViewById(R.id.create_topic);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCreateTopicBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                CreateTopicActivity.goToThisActivity(TonightTopicActivity.this);
            }
        });
        // Reusing a cached fragment avoids building a second instance of it.
        mContentFragment = getCachedFragment(TonightTopicFragment.TAG);
        if (mContentFragment == null) {
            mContentFragment = TonightTopicFragment.newInstance();
        }
        replaceFragment(R.id.content, mContentFragment, TonightTopicFragment.TAG, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Created fresh instead of taken from the cache, so each new intent, such as the one
            // CreateTopicActivity sends after posting, gets a new fragment instance.
            mContentFragment = TonightTopicFragment.newInstance();
            replaceFragment(R.id.content, mContentFragment, TonightTopicFragment.TAG, false);
        }
    }
    
    /**
     * The new-task flag is added only when the context is not an Activity, as Android requires.
     */
    public static void goToThisActivity(Context context) {
        Intent intent = new Intent();
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, TonightTopicActivity.class);
        context.startActivity(intent);
    }
}
