// Stand-in for PinterestLikeAdapterView's PLA_AdapterView (com.huewu.pla.lib.internal), which no
// registry serves. A minimal version written from the app's callers, not the library's code.
package com.huewu.pla.lib.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Adapter;
import android.widget.ScrollView;

/**
 * A vertically scrolling view whose rows come from an adapter and can be clicked.
 */
public abstract class PLA_AdapterView<T extends Adapter> extends ScrollView {

    public interface OnItemClickListener {

        void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * This view is a ScrollView here, unlike the library's PLA_AdapterView, which is a plain
     * ViewGroup.
     */
    public PLA_AdapterView(Context context) {
        super(context);
    }

    public PLA_AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Calls the item click listener; position counts the header views. Returns whether one was set.
     */
    public boolean performItemClick(View view, int position, long id) {
        if (mOnItemClickListener == null) {
            return false;
        }
        playSoundEffect(SoundEffectConstants.CLICK);
        mOnItemClickListener.onItemClick(this, view, position, id);
        return true;
    }
}
