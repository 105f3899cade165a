/*
 * Builds a three-tab message screen for replies, direct messages and notices. A tab click first
 * resets all three tabs to their normal style, then highlights the clicked one. It then swaps the
 * matching child fragment into `R.id.content`, reusing a cached instance found by its tag. The
 * replies tab is selected when the view is first built. The inflated content view is kept and
 * reused across view recreation.
 */
package com.norrotix.fingertipapp.ui.bbs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrotix.common.base.BaseFragment;
import com.norrotix.fingertipapp.R;

public class MyMessageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The child fragment currently shown in the content area; it is reassigned on every tab
     * switch.
     */
    private BaseFragment mContentFragment;
    private TextView mReplay;
    private TextView mDirectMessage;
    private TextView mNotice;
    public static final String TAG = MyMessageFragment.class.getSimpleName();

    public static MyMessageFragment newInstance() {
        MyMessageFragment fragment = new MyMessageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The retained view may still be attached to an old parent, so it is detached first; the
        // null check covers a view that has no parent.
        if (mContentView != null) {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        } else {
            mContentView = inflater.inflate(R.layout.my_message_fragment, container, false);
            ensureUi();
        }
        return mContentView;
    }

    private void ensureUi() {
        setTitleName(R.string.my_message);
        setLButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        mReplay = (TextView) mContentView.findViewById(R.id.replay);
        mDirectMessage = (TextView) mContentView.findViewById(R.id.direct_message);
        mNotice = (TextView) mContentView.findViewById(R.id.notice);
        mReplay.setOnClickListener(this);
        mDirectMessage.setOnClickListener(this);
        mNotice.setOnClickListener(this);
        // The replies tab is marked selected directly. `clearSelection` is not called here, so the
        // other two tabs keep the look their layout gives them.
        mReplay.setTextColor(getResources().getColor(R.color.tab_focus_text));
        mReplay.setBackgroundResource(R.drawable.choose_message_left);
        replaceFragment(MessageReplayFragment.TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.replay:
                // Clearing all three tabs first keeps exactly one tab highlighted. The left, mid
                // and right drawables match each tab's position.
                clearSelection();
                mReplay.setTextColor(getResources().getColor(R.color.tab_focus_text));
                mReplay.setBackgroundResource(R.drawable.choose_message_left);
                replaceFragment(MessageReplayFragment.TAG);
                break;
            case R.id.direct_message:
                clearSelection();
                mDirectMessage.setTextColor(getResources().getColor(R.color.tab_focus_text));
                mDirectMessage.setBackgroundResource(R.drawable.choose_message_mid);
                replaceFragment(PmFragment.TAG);
                break;
            case R.id.notice:
                clearSelection();
                mNotice.setTextColor(getResources().getColor(R.color.tab_focus_text));
                mNotice.setBackgroundResource(R.drawable.choose_message_right);
                replaceFragment(MessageNoticeFragment.TAG);
                break;
        }
    }

    private void clearSelection() {
        mReplay.setBackgroundResource(R.drawable.choose_center_msg_bg_left);
        mReplay.setTextColor(getResources().getColor(R.color.tab_normal_center_message_text));
        mDirectMessage.setBackgroundResource(R.drawable.choose_center_msg_bg_mid);
        mDirectMessage.setTextColor(getResources().getColor(R.color.tab_normal_center_message_text));
        mNotice.setBackgroundResource(R.drawable.choose_center_msg_bg_right);
        mNotice.setTextColor(getResources().getColor(R.color.tab_normal_center_message_text));
    }

    /**
     * The tag string is both the cache lookup key and the tag the fragment is placed under, so the
     * next switch to the same tab finds the existing instance.
     */
    private void replaceFragment(String pageType) {
        mContentFragment = getCachedFragment(pageType);
        // A fragment is created only when the cache lookup returned null, using the factory that
        // matches the tag.
        if (mContentFragment == null && pageType.equals(MessageReplayFragment.TAG))
            mContentFragment = MessageReplayFragment.newInstatnce();
        else if (mContentFragment == null && pageType.equals(MessageNoticeFragment.TAG))
            mContentFragment = MessageNoticeFragment.newInstatnce();
        else if (mContentFragment == null && pageType.equals(PmFragment.TAG))
            mContentFragment = PmFragment.newInstance();
        replaceFragment(R.id.content, mContentFragment, pageType, false);
    }

    @Override
    protected View getContentView() {
        return mContentView;
    }

}
