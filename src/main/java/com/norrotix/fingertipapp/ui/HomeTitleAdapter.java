/*
 * Binds each string item to the title TextView of a recycled or newly inflated cell and picks the
 * text colour by comparing the cell's position with getPosition().
 */
package com.norrotix.fingertipapp.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrotix.common.base.BaseListAdapter;
import com.norrotix.fingertipapp.R;

/**
 * Home tab titles; the cell at getPosition() is shown in the focus colour.
 */
public class HomeTitleAdapter extends BaseListAdapter<String> {
	private Context mContext;

	public HomeTitleAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_title_view, parent, false);
		}
		// The TextView is looked up on every bind, because no holder is cached in the view's tag.
		TextView title = (TextView) convertView.findViewById(R.id.title);
		title.setText(getItem(position));
		// Both colours are set explicitly each time, so a recycled cell never keeps the focus
		// colour from the position it showed before.
		title.setTextColor(mContext.getResources().getColor(
				position == getPosition() ? R.color.home_tab_focus_text : R.color.tab_title_normal));
		return convertView;
	}
}
