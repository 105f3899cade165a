/*
 * Turns ReplyMessage entries into list rows showing the replying user's avatar, name and gender
 * icon, the formatted creation time, the reply text and the topic title. Rows are recycled through
 * a ViewHolder kept in the view tag. For that reason every field is written on each bind, with
 * empty strings used when the reply or the title is absent.
 */
package com.norrotix.fingertipapp.ui.bbs;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melridor.xy.domain.message.ReplyMessage;
import com.melridor.xy.domain.user.User;
import com.norrotix.common.base.BaseListAdapter;
import com.norrotix.fingertipapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvenix.adk.util.StringUtil;

public class MessageNoticeAdapter extends BaseListAdapter<ReplyMessage> {

	public MessageNoticeAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.message_notice_replay_item,null);
			mViewHolder.mUserIcon =  (ImageView) convertView.findViewById(R.id.user_icon);
			mViewHolder.mUsername = (TextView) convertView.findViewById(R.id.user_name);
			mViewHolder.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
			mViewHolder.mComment = (TextView) convertView.findViewById(R.id.comment);
			mViewHolder.mReplayContent = (TextView) convertView.findViewById(R.id.replay_content);
			mViewHolder.mGender = (ImageView) convertView.findViewById(R.id.gender);
			convertView.setTag(mViewHolder);
		}else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		ReplyMessage mReplyMessage = getItem(position);
		// The reply user and its gender are dereferenced without checks, so each ReplyMessage
		// bound here must carry both.
		User mUser = mReplyMessage.getReplyUser();
		
		// The avatar is loaded asynchronously into the reused ImageView, with display options
		// built from default_220.
		ImageLoader.getInstance().displayImage(mUser.getAvatar(),mViewHolder.mUserIcon, getDisplayImageOptions(R.drawable.default_220));
		mViewHolder.mUsername.setText(mUser.getName());
		mViewHolder.timestamp.setText(StringUtil.dateToStr(mReplyMessage.getCreated()));
		// The comment and topic title are only set when present; otherwise they are cleared.
		if (mReplyMessage.getReply() != null) {
			mViewHolder.mComment.setText(mReplyMessage.getReply().getText());
		} else {
			mViewHolder.mComment.setText("");
		}
		
		// TextUtils.isEmpty treats null and "" alike. Clearing is needed because a recycled row
		// still holds the previous item's text.
		if (!TextUtils.isEmpty(mReplyMessage.getTopicTitle())) {
			mViewHolder.mReplayContent.setText(mReplyMessage.getTopicTitle());
		} else {
			mViewHolder.mReplayContent.setText("");
		}
		
		// Only a gender value of 1 selects the female icon; 0, 2 or any other value gets the male
		// icon.
		if (mUser.getGender().intValue() == 1) {
			mViewHolder.mGender.setImageResource(R.drawable.gender_female_icon);
		}else {
			mViewHolder.mGender.setImageResource(R.drawable.gender_male_icon);
		}
		
		return convertView;
	}

	private static class ViewHolder {
		ImageView mUserIcon;
		TextView mUsername;
		TextView timestamp;
		TextView mComment;
		TextView mReplayContent;
		ImageView mGender;
	}
}
