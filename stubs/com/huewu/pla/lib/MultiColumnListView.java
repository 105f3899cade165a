// Stand-in for PinterestLikeAdapterView's MultiColumnListView (com.huewu.pla.lib), which no registry
// serves. A minimal version written from the app's callers, not the library's code: a ScrollView
// holding the header views, the adapter's rows in columns (each row goes to the shortest column)
// and the footer views, rebuilt whenever the adapter's data changes.
package com.huewu.pla.lib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.huewu.pla.lib.internal.PLA_AbsListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an adapter's rows in two columns, between header and footer views.
 */
public class MultiColumnListView extends PLA_AbsListView {

    /**
     * The column count is always two here, unlike the library, which reads it, and a separate
     * landscape count, from the view's layout attributes.
     */
    private static final int DEFAULT_COLUMN_COUNT = 2;

    private final LinearLayout mHeaders;
    private final Columns mColumns;
    private final LinearLayout mFooters;
    private ListAdapter mAdapter;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillColumns();
        }

        @Override
        public void onInvalidated() {
            fillColumns();
        }
    };

    private final OnClickListener mRowClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = positionOf(v);
            int row = position - mHeaders.getChildCount();
            long id = (mAdapter != null && row >= 0 && row < mColumns.getChildCount()) ? mAdapter.getItemId(row) : -1;
            performItemClick(v, position, id);
        }
    };

    public MultiColumnListView(Context context) {
        this(context, null);
    }

    public MultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        mHeaders = newSection(context);
        mColumns = new Columns(context, DEFAULT_COLUMN_COUNT);
        mFooters = newSection(context);
        content.addView(mHeaders);
        content.addView(mColumns, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content.addView(mFooters);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static LinearLayout newSection(Context context) {
        LinearLayout section = new LinearLayout(context);
        section.setOrientation(LinearLayout.VERTICAL);
        section.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return section;
    }

    /**
     * The data argument is ignored here, unlike the library's list, which keeps it as the item for
     * that header's position.
     */
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        addToSection(mHeaders, v, isSelectable);
    }

    public void addFooterView(View v, Object data, boolean isSelectable) {
        addToSection(mFooters, v, isSelectable);
    }

    private void addToSection(LinearLayout section, View v, boolean isSelectable) {
        section.addView(v, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (isSelectable) {
            v.setOnClickListener(mRowClickListener);
        }
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        fillColumns();
    }

    /**
     * Asks the adapter for every row again, handing back the view shown at the same position
     * before as the convert view.
     */
    private void fillColumns() {
        List<View> old = new ArrayList<View>();
        for (int i = 0; i < mColumns.getChildCount(); i++) {
            old.add(mColumns.getChildAt(i));
        }
        mColumns.removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // Every row's view is built at once and kept, unlike the library, which asks the
            // adapter only for rows on screen and recycles views as they scroll out.
            View row = mAdapter.getView(i, i < old.size() ? old.get(i) : null, mColumns);
            if (row.getParent() instanceof ViewGroup) {
                ((ViewGroup) row.getParent()).removeView(row);
            }
            if (!row.hasOnClickListeners()) {
                row.setOnClickListener(mRowClickListener);
            }
            mColumns.addView(row);
        }
    }

    private int positionOf(View v) {
        int headers = mHeaders.getChildCount();
        if (v.getParent() == mHeaders) {
            return mHeaders.indexOfChild(v);
        } else if (v.getParent() == mColumns) {
            return headers + mColumns.indexOfChild(v);
        }
        return headers + mColumns.getChildCount() + mFooters.indexOfChild(v);
    }

    @Override
    protected void invokeOnItemScrollListener(OnScrollListener listener) {
        int total = mHeaders.getChildCount() + mColumns.getChildCount() + mFooters.getChildCount();
        int top = getScrollY();
        int bottom = top + getHeight();
        int first = -1;
        int last = -1;
        for (int p = 0; p < total; p++) {
            if (isVisible(p, top, bottom)) {
                if (first < 0) {
                    first = p;
                }
                last = p;
            }
        }
        listener.onScroll(this, Math.max(first, 0), first < 0 ? 0 : last - first + 1, total);
    }

    /**
     * Whether any of the row at the position lies between top and bottom; a gone row counts as
     * an empty row at the top of its section.
     */
    private boolean isVisible(int position, int top, int bottom) {
        ViewGroup section = mHeaders;
        int index = position;
        if (index >= mHeaders.getChildCount()) {
            section = mColumns;
            index -= mHeaders.getChildCount();
            if (index >= mColumns.getChildCount()) {
                section = mFooters;
                index -= mColumns.getChildCount();
            }
        }
        View v = section.getChildAt(index);
        int viewTop = section.getTop();
        int viewBottom = viewTop;
        if (v.getVisibility() != GONE) {
            viewBottom = viewTop + v.getBottom();
            viewTop += v.getTop();
        }
        if (viewTop == viewBottom) {
            return viewTop >= top && viewTop <= bottom;
        }
        return viewTop < bottom && viewBottom > top;
    }

    /**
     * Lays its children out in equal-width columns, each child under the shortest column so far.
     */
    private static class Columns extends ViewGroup {

        private final int mColumnCount;
        private int[] mLefts = new int[0];
        private int[] mTops = new int[0];

        Columns(Context context, int columnCount) {
            super(context);
            mColumnCount = columnCount;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int columnWidth = (width - getPaddingLeft() - getPaddingRight()) / mColumnCount;
            int[] heights = new int[mColumnCount];
            int count = getChildCount();
            mLefts = new int[count];
            mTops = new int[count];
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                LayoutParams lp = child.getLayoutParams();
                int heightSpec = lp != null && lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY), heightSpec);
                int column = 0;
                for (int c = 1; c < mColumnCount; c++) {
                    if (heights[c] < heights[column]) {
                        column = c;
                    }
                }
                mLefts[i] = getPaddingLeft() + column * columnWidth;
                mTops[i] = getPaddingTop() + heights[column];
                heights[column] += child.getMeasuredHeight();
            }
            int height = 0;
            for (int h : heights) {
                height = Math.max(height, h);
            }
            setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            for (int i = 0; i < getChildCount() && i < mTops.length; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE) {
                    child.layout(mLefts[i], mTops[i], mLefts[i] + child.getMeasuredWidth(),
                            mTops[i] + child.getMeasuredHeight());
                }
            }
        }
    }
}
