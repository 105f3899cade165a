/*
 * Hosts the collection list fragment below a title bar whose left button finishes the activity. It
 * reuses the fragment from the base class cache under the fragment's TAG when one is there, or
 * builds a new one, then places it in the content container.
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

public class MyCollectionActivity extends BaseFragmentActivity {
    private BaseFragment mContentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_collection_activity);
        ensureUi();
    }

    private void ensureUi() {
        setTitleName(R.string.my_collection);
        setLButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // If the cache is empty, a new instance is made. It is not stored back with putFragment
        // here.
        mContentFragment = getCachedFragment(MyCollectionFragment.TAG);
        if(null==mContentFragment){
            mContentFragment= MyCollectionFragment.newInstance();
        }

        replaceFragment(R.id.content, mContentFragment, MyCollectionFragment.TAG, false);
    }

    public static void goToThisActivity(Context context) {
        Intent intent = new Intent();
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the launch.
        if(!(context instanceof  Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, MyCollectionActivity.class);
        context.startActivity(intent);
    }
}
