/*
 * List adapter that renders Active items. getView reuses row views through a ViewHolder kept in
 * the view's tag, sets the banner height from the item's own width and height, starts the image
 * load through the shared ImageLoader, and sets the title.
 */
package com.norrotix.fingertipapp.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.adk.util.DisplayUtil;
import com.melridor.xy.domain.active.Active;
import com.norrotix.common.base.BaseListAdapter;
import com.norrotix.fingertipapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Event list: each row shows an activity's banner at screen width and its title.
 */
public class EventAdapter extends BaseListAdapter<Active> {
	private int mDefaultHeight;

	public EventAdapter(Context context) {
		super(context);
		// Fallback banner height in pixels, read once here and used for items whose size is
		// missing or has a zero width.
		mDefaultHeight = context.getResources().getDimensionPixelSize(R.dimen.event_height);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.event_list_item, parent, false);
			mViewHolder.mImage = (ImageView) convertView.findViewById(R.id.event_img);
			mViewHolder.mName = (TextView) convertView.findViewById(R.id.event_name);
			// The tag carries the holder, so recycled rows skip the findViewById lookups.
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		Active active = getItem(position);
		// Keeps the banner's aspect ratio at screen width when its size is known.
		boolean sized = active.getWidth() != null && active.getHigh() != null && active.getWidth() > 0;
		ViewGroup.LayoutParams params = mViewHolder.mImage.getLayoutParams();
		// The height is screen width × high ÷ width in integer arithmetic, multiplied first so the
		// ratio is not truncated to zero; e.g. 1080 * 300 / 720 = 450 px. The width > 0 test in
		// sized avoids a division by zero.
		params.height = sized ? DisplayUtil.getScreenWidth() * active.getHigh() / active.getWidth() : mDefaultHeight;
		// The params are assigned back so the view lays out again with the new height.
		mViewHolder.mImage.setLayoutParams(params);
		// This runs on every bind, including recycled rows, so each row requests its own item's
		// picture, with options built from active_default.
		ImageLoader.getInstance().displayImage(active.getPicUrl(), mViewHolder.mImage,
				getDisplayImageOptions(R.drawable.active_default));
		mViewHolder.mName.setText(active.getTitle());
		return convertView;
	}

	private static class ViewHolder {
		private ImageView mImage;
		private TextView mName;
	}
}
