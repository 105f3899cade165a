/*
 * Shows the body of a forum topic as list rows, one per TopicContent: "text" entries become plain
 * text with the HTML markup stripped, and "img" entries are loaded with ImageLoader and sized to
 * the screen width minus 20, keeping their aspect ratio. setTopic supplies the topic whose item id
 * lets image taps open the offer preview. The topic is read when a row is bound, so rows bound
 * before setTopic is called get no tap action.
 */
package com.norrotix.fingertipapp.ui.bbs.baby;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melridor.xy.domain.forum.ForumTopic;
import com.melridor.xy.domain.forum.TopicContent;
import com.norrotix.common.base.BaseListAdapter;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.ui.offer.OfferPreviewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvenix.adk.util.DisplayUtil;

public class BabyItemImageAdapter extends BaseListAdapter<TopicContent> {
	private static final int BABY_ITEM_TEXT = 0;
	private static final int BABY_ITEM_IMAGE = 1;

	private Context mContext;
	private ForumTopic forumTopic;

	public BabyItemImageAdapter(Context context) {
		super(context);
		mContext = context;
	}

	public void setTopic(ForumTopic forumTopic) {
		this.forumTopic = forumTopic;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The row type picks which layout is inflated and which holder field is set, so a given
		// holder has only mValue or only mImage filled.
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case BABY_ITEM_TEXT: {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.baby_item_text, null);
				viewHolder.mValue = (TextView) convertView
						.findViewById(R.id.value);
			}
				break;
			case BABY_ITEM_IMAGE: {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.gender_detail_list_item_image, null);
				viewHolder.mImage = (ImageView) convertView
						.findViewById(R.id.image);
			}
				break;
			}

			if (convertView != null && viewHolder != null) {
				convertView.setTag(viewHolder);
			}
		} else {
			// getViewTypeCount reports both types, so a recycled view comes from a row of the same
			// type and its stored holder has the field this row needs.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final TopicContent topicContent = getItem(position);
		switch (type) {
		case BABY_ITEM_TEXT: {
			viewHolder.mValue
					.setText(Html.fromHtml(topicContent.getContent()).toString());
		}
			break;
		case BABY_ITEM_IMAGE: {
			ImageLoader.getInstance().displayImage(topicContent.getContent(),
					viewHolder.mImage, getDisplayImageOptions(R.drawable.default_220));
			
			if (topicContent.getImgWidth() != null
					&& topicContent.getImgHeight() != null) {
				// Multiplying before dividing keeps precision in integer math: on a 720-pixel
				// screen a 600x400 image gets 700*400/600 = 466 pixels of height.
				int height = (DisplayUtil.getScreenWidth() - 20)
						* topicContent.getImgHeight().intValue()
						/ topicContent.getImgWidth().intValue();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						DisplayUtil.getScreenWidth() - 20, height);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				viewHolder.mImage.setLayoutParams(params);
			}

			if (forumTopic != null && forumTopic.getItemId() != null
					&& forumTopic.getItemId() != -1) {
				// Image taps open the preview only for channel 3 topics whose item id is set and
				// is not -1.
				if (forumTopic.getChannelId() == 3) {
					// 跳转到商品详情
					viewHolder.mImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The preview gets a one-element id array and starts at index 0.
							long itemids[] = { forumTopic.getItemId() };
							OfferPreviewActivity.goToThisActivity(mContext,
									itemids, 0);
						}
					});
				}
			}
		}
			break;
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		TopicContent topicContent = getItem(position);
		// The type is compared with equals, so it must not be null.
		if (topicContent.getType().equals("text")) {
			return BABY_ITEM_TEXT;
		} else if (topicContent.getType().equals("img")) {
			return BABY_ITEM_IMAGE;
		} else {
			return super.getItemViewType(position);
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	private static class ViewHolder {
		TextView mValue;
		ImageView mImage;
	}
}
