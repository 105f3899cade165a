// Not a library type: the app's own pull-to-refresh wrapper for the PLA MultiColumnListView, kept in
// the pull-to-refresh library's package where the app's imports look for it. Lives in stubs/ next
// to the library stand-in it builds on.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.huewu.pla.lib.MultiColumnListView;

/**
 * A MultiColumnListView that can be refreshed.
 */
public class PullToRefreshMultiColumnListView extends PullToRefreshBase<MultiColumnListView> {

    public PullToRefreshMultiColumnListView(Context context) {
        super(context);
    }

    public PullToRefreshMultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected MultiColumnListView createRefreshableView(Context context, AttributeSet attrs) {
        return new MultiColumnListView(context, attrs);
    }
}
