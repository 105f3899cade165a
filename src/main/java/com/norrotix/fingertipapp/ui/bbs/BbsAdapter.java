/*
 * Fills the forum grid's cells from BbsBean entries, showing each bean's drawable resource and
 * name. A ViewHolder stored in the row tag lets recycled cells reuse their view lookups.
 */
package com.norrotix.fingertipapp.ui.bbs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrotix.common.base.BaseListAdapter;
import com.norrotix.fingertipapp.R;

public class BbsAdapter extends BaseListAdapter<BbsBean> {
	private Context mContext;

	public BbsAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			// Passing parent with attach false keeps the layout params from the XML root while
			// leaving attachment to the grid itself.
			convertView = mInflater.inflate(R.layout.bbs_item, parent, false);
			mViewHolder.mBbbsImage = (ImageView) convertView
					.findViewById(R.id.bbsImage);
			mViewHolder.mBbbsValue = (TextView) convertView
					.findViewById(R.id.bbsValue);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		BbsBean bbsBean = getItem(position);
		mViewHolder.mBbbsImage.setImageResource(bbsBean.getResId());
		mViewHolder.mBbbsValue.setText(bbsBean.getName());

		return convertView;
	}

	private class ViewHolder {
		private ImageView mBbbsImage;
		private TextView mBbbsValue;
	}
}
