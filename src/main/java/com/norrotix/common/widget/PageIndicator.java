/*
 * Row of dot images that shows which page is current. InitIndicator rebuilds one dot per page and
 * selects the first, then setActiveIndicator moves the selected image from the previous dot to the
 * new one.
 */
package com.norrotix.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrotix.fingertipapp.R;

public class PageIndicator extends LinearLayout {
	public static final String TAG = "page_indicator";

	private Context mContext;
	private int mCount;
	private int preCircle;
	private int currentCircle;

	public PageIndicator(Context context) {
		super(context);
		mContext = context;
	}

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void InitIndicator(int count) {
		this.mCount = count;
		ensureUI();
	}

	private void ensureUI() {
		// A zero or negative count keeps the existing dots and the current selection untouched.
		if (mCount <= 0) {
			return;
		}

		removeAllViews();
		currentCircle = preCircle = 0;
		for (int i = 0; i < mCount; i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setImageResource(R.drawable.indicator_dot_normal);
			addView(imageView);
		}
		setActiveIndicator(currentCircle);
	}

	/**
	 * index must lie between 0 and count - 1, and InitIndicator must already have run, because
	 * getChildAt returns null otherwise and the setImageResource call then throws a
	 * NullPointerException.
	 */
	public void setActiveIndicator(int index) {
		preCircle = currentCircle;
		currentCircle = index;

		((ImageView) getChildAt(preCircle))
				.setImageResource(R.drawable.indicator_dot_normal);
		((ImageView) getChildAt(currentCircle))
				.setImageResource(R.drawable.indicator_dot_selected);
	}
}
