/*
 * Binds ForumTopic rows to the baby_evaluation_list_item layout. Each row shows a sticky marker,
 * the topic title and text, the item price and sales, comment and visit counts, the creation time,
 * and the poster's name, avatar and gender icon. Views are looked up once per inflated row and
 * kept in a ViewHolder stored as the row's tag.
 */
package com.norrotix.fingertipapp.ui.bbs.baby;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melridor.xy.domain.forum.ForumTopic;
import com.melridor.xy.domain.user.User;
import com.norrotix.common.base.BaseListAdapter;
import com.norrotix.fingertipapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvenix.adk.util.StringUtil;

public class BabyEvluationAdapter extends BaseListAdapter<ForumTopic> {

	public BabyEvluationAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled convertView already carries its ViewHolder in its tag, so findViewById runs
		// only for newly inflated rows.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.baby_evaluation_list_item, null);
			viewHolder.mDing = (ImageButton) convertView.findViewById(R.id.ding);
			viewHolder.mTitle = (TextView) convertView.findViewById(R.id.title);
			viewHolder.mImage = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.mImageDescription = (TextView) convertView.findViewById(R.id.image_description);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			viewHolder.buyMany = (TextView) convertView.findViewById(R.id.buy_much);
			viewHolder.mUsername = (TextView) convertView.findViewById(R.id.username);
			viewHolder.mTime = (TextView) convertView.findViewById(R.id.timestamp);
			viewHolder.number = (TextView) convertView.findViewById(R.id.number);
			viewHolder.mGender = (ImageView) convertView.findViewById(R.id.gender);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ForumTopic forumTopic = getItem(position);
		User user = forumTopic.getUser();
		
		//置顶
		if (forumTopic.getSticky() == 1) {
			// Only a sticky value of 1 shows the marker. INVISIBLE, unlike GONE, keeps the
			// marker's space, so the row layout is the same either way.
			viewHolder.mDing.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mDing.setVisibility(View.INVISIBLE);
		}
		
		// A null gender or any value other than 0 gets the female icon. For example, 0 gives the
		// male icon, while 1 or null gives the female one.
		if (user.getGender() != null && user.getGender() == 0) {
			viewHolder.mGender.setImageResource(R.drawable.gender_male_icon);
		} else {

			viewHolder.mGender.setImageResource(R.drawable.gender_female_icon);

		}
		
		// The avatar loads asynchronously through Universal Image Loader into the row's main
		// image, using options built from the female_default drawable.
		ImageLoader.getInstance().displayImage(user.getAvatar(),viewHolder.mImage, getDisplayImageOptions(R.drawable.female_default));
		
		
		viewHolder.mTitle.setText(forumTopic.getTitle());
		// An empty name leaves the text view unchanged, so it keeps whatever it showed before.
		if (!TextUtils.isEmpty(user.getName())) {
			viewHolder.mUsername.setText(user.getName());

		}
		
		// The price and sales both come from forumTopic.getItem(). The price gets a yen-sign
		// prefix and the sales count a buyers suffix, so a price of 59 shows as "¥59".
		viewHolder.price.setText("¥"+forumTopic.getItem().getPrice());

		viewHolder.buyMany.setText(forumTopic.getItem().getSales()+"人购买");
		
		// Shown as comments/visits, so 12 comments and 340 visits give "12/340".
		viewHolder.number.setText(forumTopic.getCommentsCount()+"/"+forumTopic.getVisitCount());
		
		viewHolder.mTime.setText(StringUtil.dateToStr(forumTopic.getCreated()));
		
		viewHolder.mImageDescription.setText(forumTopic.getText());

		return convertView;
	}

	/**
	 * Caches the row's child views so that binding a recycled row needs no further lookups.
	 */
	private static class ViewHolder {
		
		ImageButton mDing;

		TextView mTitle;
		
		ImageView mImage;
		
		TextView mImageDescription;
		
		TextView price;
		
		TextView buyMany;

		TextView mUsername;

		TextView mTime;
		
		TextView number;

		ImageView mGender;
	}

}
