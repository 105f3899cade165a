/*
 * Lists share targets, each described by a map whose Integer values sit under the keys "checked",
 * "icon", "tag" and "maxlength". The "checked" value decides whether a row shows a checkbox, and
 * in what state, or shows its binding text instead. Toggling a checkbox writes the new state back
 * into the map and rebuilds the list. Each rebuild recomputes the content length limit on
 * ShareActivity as the smallest "maxlength" among checked targets, capped by the limit passed in.
 * Tapping the binding text starts authorization for the matching service if it is not yet
 * authorized.
 */
package com.norrotix.fingertipapp.ui.share;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrotix.fingertipapp.R;

import java.util.List;
import java.util.Map;

public class ShareListAdapter extends BaseAdapter {

	private ShareActivity mContext;

	private LayoutInflater mInflater;

	private List<Map<String, Object>> mShareMediaList;

	public ShareListAdapter(Context context, List<Map<String, Object>> shareMediaList) {
		// The context is cast to ShareActivity here, so any other context throws
		// ClassCastException; the activity supplies the service operators and the length-limit
		// state.
		mContext = (ShareActivity) context;
		mInflater = LayoutInflater.from(context);
		mShareMediaList = shareMediaList;
	}

	@Override
	public int getCount() {
		return mShareMediaList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so no holder is ever
		// recycled.
		convertView = mInflater.inflate(R.layout.share_list_item, null);
		ShareListHolder holder = new ShareListHolder();
		holder.shareIcon = (ImageView) convertView.findViewById(R.id.share_list_icon);
		holder.shareTag = (TextView) convertView.findViewById(R.id.share_list_tag);
		holder.shareCheckBox = (CheckBox) convertView.findViewById(R.id.share_list_checkbox);
		holder.sharebounding = (TextView) convertView.findViewById(R.id.share_list_bounding);
		// The value is unboxed directly, so a map without a "checked" Integer throws
		// NullPointerException.
		int checked = (Integer) mShareMediaList.get(position).get("checked");
		// 1 and any unlisted value hide the checkbox and show the binding text; 2 shows the
		// checkbox unchecked; 4 shows it checked; 8 disables it and hides the binding text.
		switch (checked) {
		case 1:
			holder.shareCheckBox.setEnabled(true);
			holder.shareCheckBox.setVisibility(View.GONE);
			holder.sharebounding.setVisibility(View.VISIBLE);
			holder.shareCheckBox.setChecked(false);
			break;
		case 2:
			holder.shareCheckBox.setEnabled(true);
			holder.shareCheckBox.setVisibility(View.VISIBLE);
			holder.sharebounding.setVisibility(View.GONE);
			holder.shareCheckBox.setChecked(false);
			break;
		case 4:
			holder.shareCheckBox.setEnabled(true);
			holder.shareCheckBox.setVisibility(View.VISIBLE);
			holder.sharebounding.setVisibility(View.GONE);
			holder.shareCheckBox.setChecked(true);
			break;
		case 8:
			// This case leaves the checkbox's visibility and checked state as the layout inflated
			// them.
			holder.shareCheckBox.setEnabled(false);
			holder.sharebounding.setVisibility(View.GONE);
			break;
		default:
			holder.shareCheckBox.setEnabled(true);
			holder.shareCheckBox.setVisibility(View.GONE);
			holder.sharebounding.setVisibility(View.VISIBLE);
			holder.shareCheckBox.setChecked(false);
		}
		// "icon" and "tag" hold resource ids, a drawable and a string, rather than the values
		// themselves.
		holder.shareIcon.setBackgroundResource((Integer)mShareMediaList.get(position).get("icon"));
		holder.shareTag.setText((Integer)mShareMediaList.get(position).get("tag"));
		// The listener is attached only after setChecked, so setting the initial state does not
		// fire onCheckedChanged.
		holder.shareCheckBox.setOnCheckedChangeListener(new ShareListCheckedChangeListener(position));
		
		holder.sharebounding.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				int tagInt = (Integer) mShareMediaList.get(position).get("tag");
				String tag = mContext.getString(tagInt);
				// The service is chosen by comparing the row's tag text with each service's tag
				// string; a tag that matches none does nothing.
				if (!TextUtils.isEmpty(tag) && tag.equals(mContext.getString(R.string.share_tag_sina))) {
					
					if(!mContext.getSinaOperator().isAuthorized()){
						mContext.getSinaOperator().authorize();
					}
					
				} else if(!TextUtils.isEmpty(tag) && tag.equals(mContext.getString(R.string.share_tag_tqq))) {
					
					if(!mContext.getQQWeiboOperator().isAuthorized()){
						mContext.getQQWeiboOperator().authorize();
					}
					
				} else if(!TextUtils.isEmpty(tag) && tag.equals(mContext.getString(R.string.share_tag_qqzone))) {
					
					if(!mContext.getQQZoneOperator().isAuthorized()){
						mContext.getQQZoneOperator().authorize();
					}
					
				} else if(!TextUtils.isEmpty(tag) && tag.equals(mContext.getString(R.string.share_tag_renren))) {
					
					if(!mContext.getRenrenOperator().isAuthorized()){
						mContext.getRenrenOperator().authorize();
					}
					
				}	
			}
		});
		
		return convertView;
	}

	public void updateData(List<Map<String, Object>> mData) {

		// The list is replaced before the limit is recomputed, so the limit is based on the new
		// entries.
		mShareMediaList = mData;
		updateMaxLength(ShareActivity.MAX_LENGTH);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Starts from maxLength and lowers it to each smaller "maxlength" among entries whose
	 * "checked" is 4; for example, 280 with checked entries of 140 and 200 ends at 140, and the
	 * label is then updated with that value.
	 */
	public void updateMaxLength(int maxLength) {
		
		mContext.setMaxContentLen(maxLength);
		for(int i = 0; i < mShareMediaList.size(); i++){
			if((Integer)mShareMediaList.get(i).get("checked") == 4 
					&& (Integer)mShareMediaList.get(i).get("maxlength") < mContext.getMaxContentLen()){
				mContext.setMaxContentLen((Integer)mShareMediaList.get(i).get("maxlength"));
			}
		}
		
		mContext.updateLimitTextView(mContext.getMaxContentLen());
	}

	/**
	 * Holds the row position it was created for; a change writes 4 or 2 into that row's map, and
	 * updateData then recomputes the limit and redraws every row.
	 */
	class ShareListCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		private int position;

		public ShareListCheckedChangeListener(int position){
			this.position = position;
		}
		
		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				mShareMediaList.get(position).put("checked", 4);
			} else {
				mShareMediaList.get(position).put("checked", 2);
			}
			updateData(mShareMediaList);
		}
	}

	private class ShareListHolder {
		public ImageView shareIcon;
		public CheckBox shareCheckBox;
		public TextView shareTag;
		public TextView sharebounding;
	}
}
