/*
 * Hosts a single PmMessageListFragment for one message contact. goToThisActivity puts the contact
 * into the intent as a serializable extra under "messageContact". ensureUi reads that extra back
 * to build the fragment, unless a fragment cached under the same tag exists, and places the
 * fragment in R.id.content.
 */
package com.norrotix.fingertipapp.ui.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melridor.xy.domain.message.MessageContact;
import com.norrotix.common.base.BaseFragment;
import com.norrotix.common.base.BaseFragmentActivity;
import com.norrotix.fingertipapp.R;

public class PmMessageListActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_activity);

        ensureUi();
    }

    private void ensureUi() {
        BaseFragment mContentFragment = getCachedFragment(PmMessageListFragment.TAG);
        // A cached fragment is reused as is, and the intent extra is not read again.
        if (mContentFragment == null) {
            MessageContact post = (MessageContact)getIntent().getSerializableExtra("messageContact");
            mContentFragment = PmMessageListFragment.newInstance(post);
        }
        replaceFragment(R.id.content, mContentFragment, PmMessageListFragment.TAG, false);
    }

    /**
     * 跳转到当前页
     *
     * @param context
     * @param post
     */
    public static void goToThisActivity(Context context, MessageContact post){
        Intent intent = new Intent();
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        Bundle bundle = new Bundle();
        // The key must match the one ensureUi reads back.
        bundle.putSerializable("messageContact", post);

        intent.putExtras(bundle);
        intent.setClass(context, PmMessageListActivity.class);
        context.startActivity(intent);
    }
}
