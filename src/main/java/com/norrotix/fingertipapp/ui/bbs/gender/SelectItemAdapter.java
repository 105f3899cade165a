/*
 * Grid adapter for picked images plus tiles for adding more. Entries with an image file path show
 * a half-resolution thumbnail and a delete button that reports its position to the listener.
 * Entries without a path show a drawable and no delete button. setList appends one photo-picker
 * entry and one camera entry to the list it passes to the base adapter.
 */
package com.norrotix.fingertipapp.ui.bbs.gender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.norrotix.common.base.BaseListAdapter;
import com.norrotix.fingertipapp.R;

import java.util.List;

public class SelectItemAdapter extends BaseListAdapter<SelectItemBean> {

	public interface OnRemoveClickListener {
		void onRemoveClickListener(int postion);
	}

	/**
	 * May be null; delete taps are then ignored.
	 */
	private OnRemoveClickListener onRemoveClickListener;

	public SelectItemAdapter(Context context,
			OnRemoveClickListener onRemoveClickListener) {
		super(context);
		this.onRemoveClickListener = onRemoveClickListener;
	}

	/**
	 * Stored as the row view's tag so that recycled rows skip the findViewById lookups.
	 */
	private static class ViewHolder {
		ImageView mImage;
		ImageButton mDelBtn;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.select_grid_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mImage = (ImageView) convertView
					.findViewById(R.id.image);
			viewHolder.mDelBtn = (ImageButton) convertView
					.findViewById(R.id.del_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		SelectItemBean selectItemBean = getItem(position);
		// Reset on every bind because a recycled view may have been hidden by the count check
		// below.
		viewHolder.mImage.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(selectItemBean.getImageUri())) {
			viewHolder.mImage.setImageResource(selectItemBean.getResId());
			viewHolder.mDelBtn.setVisibility(View.GONE);
			// With exactly 11 items, every path-less tile is hidden. For example, nine chosen
			// images plus the two appended picker entries give 11, so both picker tiles disappear.
			if (getCount() == 11) {
				viewHolder.mImage.setVisibility(View.GONE);
			}
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at half width and half height, a quarter of the pixels, to cut the memory
			// each thumbnail takes.
			options.inSampleSize = 2;
			Bitmap bm = BitmapFactory.decodeFile(
					selectItemBean.getImageUri(), options);
			viewHolder.mImage.setImageBitmap(bm);
			viewHolder.mDelBtn.setVisibility(View.VISIBLE);
			viewHolder.mDelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onRemoveClickListener != null) {
						onRemoveClickListener
								.onRemoveClickListener(position);
					}
				}
			});
		}

		return convertView;
	}
	
	@Override
	public void setList(List<SelectItemBean> list) {
		// A null list is ignored and the base adapter is not updated.
		if(list != null) {
			super.setList(list);
			SelectItemBean photo = new SelectItemBean();
			photo.setResId(R.drawable.btn_photo_selector);
			
			SelectItemBean camera = new SelectItemBean();
			camera.setResId(R.drawable.btn_camera_selector);
			
			// Adds to the caller's own list, so that list grows by two on each call.
			list.add(photo);
			list.add(camera);
		}
	}
}
