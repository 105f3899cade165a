/*
 * Binds forum topics to list rows in four layouts, chosen by how many image entries a topic
 * carries: none, one, two, or three and more. getType keeps a topic's entries typed "img" in
 * contentImageList and maps their count to a view type, and both getItemViewType and getView call
 * it. getView inflates the matching layout only when no row is recycled, and keeps the row's child
 * views in a ViewHoler tag. It then fills the images from contentImageList and the text from the
 * topic. Because every getType call rebuilds contentImageList, getView must read it right after
 * its own getType call for the same topic.
 */
package com.norrotix.fingertipapp.ui.bbs.gender;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melridor.xy.domain.forum.ForumTopic;
import com.melridor.xy.domain.forum.TopicContent;
import com.melridor.xy.domain.user.User;
import com.norrotix.common.base.BaseListAdapter;
import com.norrotix.fingertipapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvenix.adk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GenderHealthAdapter extends BaseListAdapter<ForumTopic> {
	/**
	 * Image entries of the topic most recently passed to getType; each call replaces the list
	 * rather than appending, so it describes only that one topic.
	 */
	private List<TopicContent> contentImageList;
	/**
	 * These values are used directly as view types, so they must stay 0 to 3 to fit the count
	 * returned by getViewTypeCount.
	 */
	private static final int CONTENT_TYPE = 0;// 没图的列表项目
	private static final int CONTENT_TYPE_ONE = 1;// 一张图的列表项目
	private static final int CONTENT_TYPE_TWO = 2;// 两张图的列表项目
	private static final int CONTENT_TYPE_THREE = 3;// 三张图及以上的列表项目

	public GenderHealthAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler viewHoler = null;
		ForumTopic forumTopic = getItem(position);
		int currentType = getType(forumTopic);
		if (convertView == null && viewHoler == null) {

			switch (currentType) {
			case CONTENT_TYPE:// 0张图
				viewHoler = new ViewHoler();
				// Inflated with a null parent, so the layout's root layout params are not resolved
				// against the list.
				convertView = mInflater.inflate(
						R.layout.gender_health_list_only_title, null);
				viewHoler.mTitle = (TextView) convertView
						.findViewById(R.id.title);
				viewHoler.mUsername = (TextView) convertView
						.findViewById(R.id.username);
				viewHoler.mTimestamp = (TextView) convertView
						.findViewById(R.id.timestamp);
				viewHoler.mNumber = (TextView) convertView
						.findViewById(R.id.number);
				viewHoler.mGenderFlag = (ImageView) convertView
						.findViewById(R.id.gender_flag);
				viewHoler.mGender = (ImageView) convertView
						.findViewById(R.id.gender);

				break;
			case CONTENT_TYPE_ONE:// 1张图
				viewHoler = new ViewHoler();
				convertView = mInflater.inflate(
						R.layout.gender_health_list_one_image, null);
				viewHoler.mTitle = (TextView) convertView
						.findViewById(R.id.title);
				viewHoler.mUsername = (TextView) convertView
						.findViewById(R.id.username);
				viewHoler.mTimestamp = (TextView) convertView
						.findViewById(R.id.timestamp);
				viewHoler.mNumber = (TextView) convertView
						.findViewById(R.id.number);
				viewHoler.mImagetOne = (ImageView) convertView
						.findViewById(R.id.image_content_one);
				viewHoler.mGenderFlag = (ImageView) convertView
						.findViewById(R.id.gender_flag);
				viewHoler.mGender = (ImageView) convertView
						.findViewById(R.id.gender);

				break;
			case CONTENT_TYPE_TWO:// 2张图
				viewHoler = new ViewHoler();
				convertView = mInflater.inflate(
						R.layout.gender_health_list_two_image, null);
				viewHoler.mTitle = (TextView) convertView
						.findViewById(R.id.title);
				viewHoler.mUsername = (TextView) convertView
						.findViewById(R.id.username);
				viewHoler.mTimestamp = (TextView) convertView
						.findViewById(R.id.timestamp);
				viewHoler.mNumber = (TextView) convertView
						.findViewById(R.id.number);
				viewHoler.mImagetOne = (ImageView) convertView
						.findViewById(R.id.image_content_one);
				viewHoler.mImageTwo = (ImageView) convertView
						.findViewById(R.id.image_content_two);
				viewHoler.mGenderFlag = (ImageView) convertView
						.findViewById(R.id.gender_flag);
				viewHoler.mGender = (ImageView) convertView
						.findViewById(R.id.gender);

				break;
			case CONTENT_TYPE_THREE:// 3张图
				viewHoler = new ViewHoler();
				convertView = mInflater.inflate(
						R.layout.gender_health_list_three_image, null);
				viewHoler.mTitle = (TextView) convertView
						.findViewById(R.id.title);
				viewHoler.mUsername = (TextView) convertView
						.findViewById(R.id.username);
				viewHoler.mTimestamp = (TextView) convertView
						.findViewById(R.id.timestamp);
				viewHoler.mNumber = (TextView) convertView
						.findViewById(R.id.number);
				viewHoler.mImagetOne = (ImageView) convertView
						.findViewById(R.id.image_content_one);
				viewHoler.mImageTwo = (ImageView) convertView
						.findViewById(R.id.image_content_two);
				viewHoler.mImageThree = (ImageView) convertView
						.findViewById(R.id.image_content_three);
				viewHoler.mGenderFlag = (ImageView) convertView
						.findViewById(R.id.gender_flag);
				viewHoler.mGender = (ImageView) convertView
						.findViewById(R.id.gender);

				break;
			}
			// Storing the holder as the tag lets later reuses of this row skip the findViewById
			// lookups.
			if (convertView != null && viewHoler != null)
				convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHoler) convertView.getTag();
		}

		/* 设置图片显示 */
		switch (currentType) {
		case CONTENT_TYPE_ONE:
			// contentImageList holds this topic's images at this point because getType ran for
			// this topic at the top of this method.
			ImageLoader.getInstance().displayImage(
					contentImageList.get(0).getContent(),
					viewHoler.mImagetOne,
					getDisplayImageOptions(R.drawable.default_220));

			break;
		case CONTENT_TYPE_TWO:
			ImageLoader.getInstance().displayImage(
					contentImageList.get(0).getContent(),
					viewHoler.mImagetOne,
					getDisplayImageOptions(R.drawable.default_220));
			ImageLoader.getInstance().displayImage(
					contentImageList.get(1).getContent(),
					viewHoler.mImageTwo,
					getDisplayImageOptions(R.drawable.default_220));
			break;
		case CONTENT_TYPE_THREE:
			ImageLoader.getInstance().displayImage(
					contentImageList.get(0).getContent(),
					viewHoler.mImagetOne,
					getDisplayImageOptions(R.drawable.default_220));
			ImageLoader.getInstance().displayImage(
					contentImageList.get(1).getContent(),
					viewHoler.mImageTwo,
					getDisplayImageOptions(R.drawable.default_220));
			ImageLoader.getInstance().displayImage(
					contentImageList.get(2).getContent(),
					viewHoler.mImageThree,
					getDisplayImageOptions(R.drawable.default_220));
			break;
		}

		/* 设置内容显示 */
		viewHoler.mTitle.setText(forumTopic.getTitle());
		User user = forumTopic.getUser();
		// Gender 1 selects the female icon; null or any other value falls back to the male icon.
		if (user.getGender() != null && user.getGender() == 1) {
			viewHoler.mGender.setImageResource(R.drawable.gender_female_icon);
		} else {
			viewHoler.mGender.setImageResource(R.drawable.gender_male_icon);
		}

		// A null or empty name shows the chanel_nick_name string instead.
		if (!TextUtils.isEmpty(user.getName())) {
			viewHoler.mUsername.setText(user.getName());
		} else {
			viewHoler.mUsername.setText(R.string.chanel_nick_name);
		}
		viewHoler.mTimestamp.setText(StringUtil.dateToStr(forumTopic
				.getCreated()));
		// Shows comments over visits, e.g. 12 comments and 340 visits give "12/340".
		viewHoler.mNumber.setText(forumTopic.getCommentsCount() + "/"
				+ forumTopic.getVisitCount());
		// Sticky is checked before top, so a topic with both set to 1 shows fine_icon; with
		// neither set, the icon is cleared so a recycled row keeps no stale badge.
		if (forumTopic.getSticky() == 1) {
			viewHoler.mGenderFlag.setImageResource(R.drawable.fine_icon);
		} else if (forumTopic.getTop() == 1) {
			viewHoler.mGenderFlag.setImageResource(R.drawable.ding_icon);
		} else {
			viewHoler.mGenderFlag.setImageDrawable(null);
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		ForumTopic forumTopic = (ForumTopic) getItem(position);

		int currentType = getType(forumTopic);
		return currentType;
	}

	@Override
	public int getViewTypeCount() {

		// One type per layout constant 0 to 3.
		return 4;
	}

	/**
	 * Keeps entries whose type equals "img", skips all others, and treats a null array as no
	 * images; it then maps the count: 0 gives CONTENT_TYPE, 1 gives ONE, 2 gives TWO and anything
	 * larger gives THREE, so 5 images yield CONTENT_TYPE_THREE.
	 */
	private int getType(ForumTopic forumTopic) {
		int currentType = CONTENT_TYPE;
		contentImageList = new ArrayList<TopicContent>();
		// 获取图片
		TopicContent[] topicContent = forumTopic.getImgUrls();
		if (topicContent != null) {
			for (TopicContent content : topicContent) {
				if (content.getType().equals("img")) {
					contentImageList.add(content);
				}
			}
		}

		if (contentImageList.size() == 0) {
			currentType = CONTENT_TYPE;
		}

		else if (contentImageList.size() == 1) {
			currentType = CONTENT_TYPE_ONE;
		} else if (contentImageList.size() == 2) {
			currentType = CONTENT_TYPE_TWO;
		} else {
			currentType = CONTENT_TYPE_THREE;
		}
		return currentType;
	}

	/**
	 * Child views of one row; image fields beyond the layout's image count stay null and are not
	 * read for that type.
	 */
	private static class ViewHoler {
		TextView mTitle;
		ImageView mGender;
		TextView mUsername;
		TextView mTimestamp;
		TextView mNumber;
		ImageView mGenderFlag;
		ImageView mImagetOne;
		ImageView mImageTwo;
		ImageView mImageThree;
	}
}
