/*
 * Fills each row of the private-message contact list from a MessageContact: the other party's
 * avatar, name and gender icon, the contact's creation time and the text of its last message.
 * getView inflates message_notice_item only when no convertView is given, and keeps the row's
 * views in a ViewHolder tag so recycled rows skip the lookups by id.
 */
package com.norrotix.fingertipapp.ui.bbs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melridor.xy.domain.message.MessageContact;
import com.melridor.xy.domain.user.User;
import com.norrotix.common.base.BaseListAdapter;
import com.norrotix.fingertipapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvenix.adk.CommonPreferences;
import com.dalvenix.adk.util.StringUtil;

public class PmAdapter extends BaseListAdapter<MessageContact> {
    private Context mContext;

    public PmAdapter(Context context) {
        super(context);
        mContext = context;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // A recycled row already carries its ViewHolder as tag, so the lookups by id happen once
        // per inflated row.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.message_notice_item, null);
            viewHolder.mUserIcon = (ImageView)convertView.findViewById(R.id.user_icon);
            viewHolder.mUsername = (TextView)convertView.findViewById(R.id.user_name);
            viewHolder.timestamp = (TextView)convertView.findViewById(R.id.timestamp);
            viewHolder.mComment = (TextView)convertView.findViewById(R.id.comment);
            viewHolder.mGender = (ImageView)convertView.findViewById(R.id.gender);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        MessageContact messageContact = getItem(position);
        User user = null;
        // Ids are compared as strings against the logged-in user id. When the contact's userId is
        // that user (for example both 42), the row shows getContactUser; otherwise it shows
        // getUser.
        if (messageContact.getUserId().toString().equals(CommonPreferences.getInstance(mContext).getUserId()+"")) {
            user = messageContact.getContactUser();
        } else {
            user = messageContact.getUser();
        }
        ImageLoader.getInstance().displayImage(user.getAvatar(), viewHolder.mUserIcon,
                getDisplayImageOptions(R.drawable.hangtag_default));
        viewHolder.mUsername.setText(user.getName());
        viewHolder.timestamp.setText(StringUtil.dateToStr(messageContact.getCreated()));

        // Only gender 1 gets the female icon; every other value, including 0, gets the male icon.
        if (user.getGender() == 1) {
            //女
            viewHolder.mGender.setImageResource(R.drawable.gender_female_icon);
        } else {
            //男
            viewHolder.mGender.setImageResource(R.drawable.gender_male_icon);
        }
        // The contact must carry a last message, whose content becomes the row's preview text.
        viewHolder.mComment.setText(messageContact.getLastMessage().getContent());
        return convertView;
    }

    private static class ViewHolder {
        ImageView mUserIcon;
        TextView mUsername;
        TextView mComment;
        TextView timestamp;
        ImageView mGender;
    }
}
