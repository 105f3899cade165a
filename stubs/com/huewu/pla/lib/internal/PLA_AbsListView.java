// Stand-in for PinterestLikeAdapterView's PLA_AbsListView (com.huewu.pla.lib.internal), which no
// registry serves. A minimal version written from the app's callers, not the library's code.
package com.huewu.pla.lib.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;

/**
 * Tells its scroll listener which rows are on screen after every layout and scroll, and when a
 * touch scroll starts and ends.
 */
public abstract class PLA_AbsListView extends PLA_AdapterView<ListAdapter> {

    public interface OnScrollListener {

        int SCROLL_STATE_IDLE = 0;

        int SCROLL_STATE_TOUCH_SCROLL = 1;

        void onScrollStateChanged(PLA_AbsListView view, int scrollState);

        void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private OnScrollListener mOnScrollListener;
    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

    public PLA_AbsListView(Context context) {
        super(context);
    }

    public PLA_AbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /**
     * Calls onScroll with the first visible position, the visible count and the total count, all
     * counting headers and footers.
     */
    protected abstract void invokeOnItemScrollListener(OnScrollListener listener);

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mOnScrollListener != null) {
            invokeOnItemScrollListener(mOnScrollListener);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            invokeOnItemScrollListener(mOnScrollListener);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            reportScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // No fling state is ever reported, since lifting the finger goes straight to idle,
            // unlike the library's list, which also reports SCROLL_STATE_FLING while a fling runs.
            reportScrollState(OnScrollListener.SCROLL_STATE_IDLE);
        }
        return super.onTouchEvent(ev);
    }

    private void reportScrollState(int state) {
        if (state != mScrollState) {
            mScrollState = state;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(this, state);
            }
        }
    }
}
