/*
 * Binds the nested comments under one forum reply, one ForumTopicReply per row of
 * gender_detail_list_item_comment. Each row shows the author name, an optional reply-to label, the
 * text, and the creation time formatted by StringUtil.dateToStr. The views are looked up once per
 * inflated row and kept in a ViewHolder stored as the row's tag, so recycled rows skip
 * findViewById.
 */
package com.norrotix.fingertipapp.ui.bbs.gender;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melridor.xy.domain.forum.ForumTopicReply;
import com.melridor.xy.domain.user.User;
import com.norrotix.common.base.BaseListAdapter;
import com.norrotix.fingertipapp.R;
import com.dalvenix.adk.util.StringUtil;

public class GenderItemCommonsAdapter extends BaseListAdapter<ForumTopicReply> {
    
    public GenderItemCommonsAdapter(Context context) {
        super(context);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the row's root layout parameters from the XML are not
            // applied against the list.
            convertView = mInflater.inflate(R.layout.gender_detail_list_item_comment, null);
            viewHolder.mUsername = (TextView) convertView.findViewById(R.id.username);
            viewHolder.mReplayName = (TextView) convertView.findViewById(R.id.replay_name);
            viewHolder.mReplayContent = (TextView) convertView.findViewById(R.id.replay_content);
            viewHolder.mTimestamp = (TextView) convertView.findViewById(R.id.timestamp);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder, and every field below is reset for the
            // new item so no text from the earlier item remains.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ForumTopicReply reply = getItem(position);
        User user = reply.getUser();
        // When there is no target user the reply-name text is cleared, so a recycled row does not
        // show the previous reply's target.
        if (reply.getToUser() != null) {
            if (!TextUtils.isEmpty(reply.getToUser().getName())) {
                // A target with a name gives a label of the form 回复<name>:, and a target with an
                // empty name falls back to the chanel_nick_name string.
                viewHolder.mReplayName.setText("回复" + reply.getToUser().getName() + ":");
            } else {
                viewHolder.mReplayName.setText(R.string.chanel_nick_name);
            }
        } else {
            viewHolder.mReplayName.setText("");
        }
        viewHolder.mUsername.setText(user.getName());
        viewHolder.mReplayContent.setText(reply.getText());
        viewHolder.mTimestamp.setText(StringUtil.dateToStr(reply.getCreated()));
        return convertView;
    }
    
    private static class ViewHolder {
        TextView mUsername;
        TextView mReplayName;
        TextView mReplayContent;
        TextView mTimestamp;
    }
    
}
