/*
 * Hosts the system message list fragment below a title bar whose left button finishes the
 * activity. The fragment is taken from the base class cache under its TAG, or created and stored
 * with putFragment, then put in the content container.
 */
package com.norrotix.fingertipapp.ui.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norrotix.common.base.BaseFragment;
import com.norrotix.common.base.BaseFragmentActivity;
import com.norrotix.fingertipapp.R;

public class SystemMessageActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_message_activity);
        ensureUi();
    }

    private void ensureUi(){
        setTitleName(R.string.window_message);
        setLButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        BaseFragment mContentFragment = getCachedFragment(SystemMessageFragment.TAG);
        if(null==mContentFragment){
            mContentFragment= SystemMessageFragment.newInstance();
            // Storing the new instance under the same TAG lets later getCachedFragment calls
            // return it, not a fresh copy.
            putFragment(SystemMessageFragment.TAG, mContentFragment);
        }

        // The false argument is passed through to the base class replaceFragment, unchanged from
        // the collection activity.
        replaceFragment(R.id.content, mContentFragment, SystemMessageFragment.TAG, false);

    }

    public static void goToThisActivity(Context context) {
        Intent intent = new Intent();
        // Without an Activity context, the launch needs FLAG_ACTIVITY_NEW_TASK, as Android
        // requires.
        if(!(context instanceof  Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, SystemMessageActivity.class);
        context.startActivity(intent);
    }

}
