/*
 * Binds forum topics to waterfall grid cells, each showing a cover image, the title, the author
 * name, a gender icon, an elite marker and a comments/visits counter. The cover comes from the
 * first usable "img" entry in getImgUrls, with its height scaled to about half the screen width;
 * when there is none, a placeholder with wrapped height is shown. getOfferIDs turns a list of
 * items into an array of their ids.
 */
package com.norrotix.fingertipapp.ui.bbs.baby;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melridor.xy.domain.forum.ForumTopic;
import com.melridor.xy.domain.forum.TopicContent;
import com.melridor.xy.domain.item.Item;
import com.melridor.xy.domain.user.User;
import com.norrotix.common.base.BaseListAdapter;
import com.norrotix.fingertipapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvenix.adk.util.DisplayUtil;

import java.util.List;

public class WaterfallPicAdapter extends BaseListAdapter<ForumTopic> {
	private Context context;

	public WaterfallPicAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		// The holder lookups run once per inflated cell and are then reused through the view tag
		// when the list recycles that cell.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.waterfall_pic_item, null);
			viewHolder.itemView = (ImageView) convertView
					.findViewById(R.id.item_pic);
			viewHolder.mDescription = (TextView) convertView
					.findViewById(R.id.description);
			viewHolder.mUsername = (TextView) convertView
					.findViewById(R.id.username);
			viewHolder.mGender = (ImageView) convertView
					.findViewById(R.id.gender);
			viewHolder.mFine = (ImageView) convertView.findViewById(R.id.fine);
			viewHolder.mNumber = (TextView) convertView
					.findViewById(R.id.number);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ForumTopic forumTopic = getItem(position);
		User user = forumTopic.getUser();

		// Uses the first "img" entry that has both dimensions, then stops. If no entry qualifies,
		// the placeholder is shown.
		boolean shown = false;
		if (forumTopic.getImgUrls() != null) {
			int count = forumTopic.getImgUrls().length;
			for (int i = 0; i < count; i++) {
				TopicContent topicContent = forumTopic.getImgUrls()[i];
				if (topicContent.getType().equals("img")
						&& topicContent.getImgHeight() != null
						&& topicContent.getImgWidth() != null) {
					// Truncating integer math scales the image to half of the screen width minus
					// 10: on a 720-pixel screen a 600x400 image gets 355*400/600 = 236 pixels of
					// height, while the cell width is set to 360.
					int height = (DisplayUtil.getScreenWidth() - 10) / 2
							* topicContent.getImgHeight().intValue()
							/ topicContent.getImgWidth().intValue();
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							DisplayUtil.getScreenWidth() / 2, height);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					viewHolder.itemView.setLayoutParams(params);
					ImageLoader.getInstance().displayImage(
							topicContent.getContent(), viewHolder.itemView,
							getDisplayImageOptions(R.drawable.default_220));
					shown = true;
					break;
				}
			}
		}
		if (!shown) {
			// Topics with no usable image entry show the placeholder.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.itemView);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					DisplayUtil.getScreenWidth() / 2,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			viewHolder.itemView.setLayoutParams(params);
			viewHolder.itemView.setImageResource(R.drawable.default_220);
		}

		viewHolder.mDescription.setText(forumTopic.getTitle());
		// The topic's user and that user's gender must be non-null here; any gender other than 1
		// shows the male icon.
		viewHolder.mUsername.setText(user.getName());
		// 1 表示女性
		if (user.getGender().intValue() == 1) {
			viewHolder.mGender.setImageResource(R.drawable.gender_female_icon);
		} else {
			viewHolder.mGender.setImageResource(R.drawable.gender_male_icon);
		}
		// The elite marker shows only when getSticky is 1, and is hidden otherwise so that
		// recycled cells do not keep it.
		if (forumTopic.getSticky() == 1) {
			viewHolder.mFine.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mFine.setVisibility(View.GONE);
		}
		// A topic with 12 comments and 340 visits shows "12/340".
		viewHolder.mNumber.setText(forumTopic.getCommentsCount() + "/"
				+ forumTopic.getVisitCount());
		return convertView;
	}

	private static class ViewHolder {
		private ImageView itemView;

		private TextView mDescription;
		private TextView mUsername;
		private ImageView mGender;
		private ImageView mFine;
		private TextView mNumber;
	}

	/**
	 * The ids come out in list order; a null or empty list gives null rather than an empty array.
	 */
	private long[] getOfferIDs(List<Item> items) {
		long itemIds[] = null;

		if (items != null && items.size() > 0) {
			itemIds = new long[items.size()];

			int index = 0;
			for (Item item : items) {
				itemIds[index++] = item.getId();
			}
		}

		return itemIds;
	}
}
