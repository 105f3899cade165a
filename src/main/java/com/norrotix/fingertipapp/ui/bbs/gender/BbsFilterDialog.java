/*
 * Shows a frameless panel with two rows of three options, a content filter and a sort order, and
 * reports the chosen pair to a DialogSelectorListener. The current choice is held in mContentType
 * and mSortType. isSticky is true only for the elite-posts filter. ensureUi sets the highlighted
 * defaults from channelId. Each tap in onClick re-highlights its row, updates the pair and, when a
 * listener is set, delivers all three values and closes the dialog. Pressing the panel outside the
 * options also closes it.
 */
package com.norrotix.fingertipapp.ui.bbs.gender;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrotix.fingertipapp.R;

public class BbsFilterDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = BbsFilterDialog.class.getSimpleName();

    //排序
    public static final String NEW_REPLAY = "replied";
    /**
     * The three sort values and the three filter values below are passed to the listener unchanged
     * as sortType and contentType.
     */
    public static final String NEW_PUBLISH = "created";
    public static final String HEAT = "top";

    //筛选
    public static final String ALL = "all";
    public static final String ONLY_IMAGE = "onlyImage";
    public static final String ELITE_POSTS = "elitePosts";

    private TextView mAll, mOnlyImage, mElitePosts, mNewPublish, mHeat, mNeWReplay;
    private View mContentView;
    private DialogSelectorListener mSelectorListener;
    /**
     * Starts as ALL and NEW_REPLAY. ensureUi may replace mContentType before the first tap. Both
     * fields keep their values between taps, so the listener always receives the latest pair.
     */
    private String mContentType = ALL;
    private String mSortType = NEW_REPLAY;
    /**
     * True only while ELITE_POSTS is the chosen filter. Every filter tap rewrites it, and sort
     * taps leave it alone.
     */
    private boolean isSticky = false;
    /**
     * Read only in ensureUi to choose the initial filter. It stays 0 when the dialog is built
     * through the no-argument constructor.
     */
    private int channelId;

    /**
     * The framework recreates fragments through a no-argument constructor; a recreated dialog has
     * no listener.
     */
    public BbsFilterDialog() {
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    public BbsFilterDialog(DialogSelectorListener listener, int channelId){
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        mSelectorListener = listener;
        this.channelId = channelId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A retained content view is still attached to the parent from the previous onCreateView,
        // and a view can have only one parent, so it is detached before being returned again.
        // ensureUi is not run again, so the earlier selection and highlights are kept.
        if (mContentView != null){
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }else {
            mContentView = inflater.inflate(R.layout.bbs_filter_dialog, container, false);
            ensureUi();
        }
        return mContentView;
    }

    private void ensureUi(){
        mAll = (TextView)mContentView.findViewById(R.id.all);
        mOnlyImage = (TextView)mContentView.findViewById(R.id.only_image);
        mElitePosts = (TextView)mContentView.findViewById(R.id.elite_posts);
        mNeWReplay = (TextView)mContentView.findViewById(R.id.new_replay);
        mNewPublish = (TextView)mContentView.findViewById(R.id.new_publish);
        mHeat = (TextView)mContentView.findViewById(R.id.heat);
        // channel 5 starts with the image-only filter
        if(channelId == 5){
            mContentType = ONLY_IMAGE;
            mOnlyImage.setTextColor(getResources().getColor(R.color.tab_focus_text));
        }else {
            mAll.setTextColor(getResources().getColor(R.color.tab_focus_text));
        }
        mNeWReplay.setTextColor(getResources().getColor(R.color.tab_focus_text));

        mAll.setOnClickListener(this);
        mOnlyImage.setOnClickListener(this);
        mElitePosts.setOnClickListener(this);
        mNeWReplay.setOnClickListener(this);
        mNewPublish.setOnClickListener(this);
        mHeat.setOnClickListener(this);
        // The option views have click listeners and consume their own touches, so this listener
        // sees only presses on the rest of the panel. It dismisses on the press and returns false
        // so the event is not reported as handled.
        mContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Resets the filter row to its left, middle and right segment backgrounds and the normal text
     * color before onClick highlights the tapped option. clearSortSelection does the same for the
     * sort row.
     */
    private void clearContentSelection(){
        mAll.setBackgroundResource(R.drawable.choose_bg_left);
        mAll.setTextColor(getResources().getColor(R.color.tab_normal_message_text));

        mOnlyImage.setBackgroundResource(R.drawable.choose_bg_mid);
        mOnlyImage.setTextColor(getResources().getColor(R.color.tab_normal_message_text));

        mElitePosts.setBackgroundResource(R.drawable.choose_bg_right);
        mElitePosts.setTextColor(getResources().getColor(R.color.tab_normal_message_text));
    }

    private void clearSortSelection(){
        mNeWReplay.setBackgroundResource(R.drawable.choose_bg_left);
        mNeWReplay.setTextColor(getResources().getColor(R.color.tab_normal_message_text));

        mNewPublish.setBackgroundResource(R.drawable.choose_bg_mid);
        mNewPublish.setTextColor(getResources().getColor(R.color.tab_normal_message_text));

        mHeat.setBackgroundResource(R.drawable.choose_bg_right);
        mHeat.setTextColor(getResources().getColor(R.color.tab_normal_message_text));
    }

    @Override
    public void onClick(View v) {
        // Each case changes only its own row, so a filter tap keeps the current sort and a sort
        // tap keeps the filter. For example, tapping heat after elite posts reports (elitePosts,
        // top, true).
        switch (v.getId()){
            //筛选
            case R.id.all:
                clearContentSelection();
                isSticky = false;
                mContentType = ALL;
                mAll.setTextColor(getResources().getColor(R.color.tab_focus_text));
                break;
            case R.id.only_image:
                clearContentSelection();
                isSticky = false;
                mOnlyImage.setTextColor(getResources().getColor(R.color.tab_focus_text));
                mContentType = ONLY_IMAGE;
                break;
            case R.id.elite_posts:
                clearContentSelection();
                isSticky = true;
                mElitePosts.setTextColor(getResources().getColor(R.color.tab_focus_text));
                mContentType = ELITE_POSTS;
                break;
            //排序
            case R.id.new_replay:
                clearSortSelection();
                mSortType = NEW_REPLAY;
                mNeWReplay.setTextColor(getResources().getColor(R.color.tab_focus_text));
                break;
            case R.id.new_publish:
                clearSortSelection();
                mSortType = NEW_PUBLISH;
                mNewPublish.setTextColor(getResources().getColor(R.color.tab_focus_text));
                break;
            case R.id.heat:
                clearSortSelection();
                mSortType = HEAT;
                mHeat.setTextColor(getResources().getColor(R.color.tab_focus_text));
                break;
        }
        // Without a listener, the highlight and fields still change, but nothing is reported and
        // the dialog stays open.
        if(mSelectorListener != null){
            mSelectorListener.onSelectorListener(mContentType, mSortType, isSticky);
            dismiss();
        }
    }

    public interface DialogSelectorListener{
        void onSelectorListener(String contentType, String sortType, boolean isSticky);
    }
}
