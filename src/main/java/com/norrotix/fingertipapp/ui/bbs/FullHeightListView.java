/*
 * Lets a ListView nested in a list row report the summed height of all its rows, so the enclosing
 * row can lay it out in full.
 */
package com.norrotix.fingertipapp.ui.bbs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView inside a list row (topic body, a floor's images and replies): as tall as all its rows,
 * since the row is measured without a height limit and a plain ListView would show one row only.
 */
public class FullHeightListView extends ListView {

	public FullHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large limit makes ListView measure every row and add up their
		// heights. The value is shifted right by two because the top two bits of a measure spec
		// hold the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
