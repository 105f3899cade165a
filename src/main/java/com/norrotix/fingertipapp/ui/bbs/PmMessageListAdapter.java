/*
 * Renders the messages of one conversation as chat rows, using one of two layouts per message.
 * getItemViewType compares each message's receiver id with the contact's userId. getView then
 * inflates pm_item bound to the contact user for OWNER_MSG, or pm_item_right bound to the
 * contact's user for VISITOR_MSG. It then fills in the content, time, avatar, gender icon and
 * name. The user chosen for a row passes from the switch to the binding code through the shared
 * field user.
 */
package com.norrotix.fingertipapp.ui.bbs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melridor.xy.domain.message.Message;
import com.melridor.xy.domain.message.MessageContact;
import com.melridor.xy.domain.user.User;
import com.norrotix.common.base.BaseListAdapter;
import com.norrotix.fingertipapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvenix.adk.util.StringUtil;

public class PmMessageListAdapter extends BaseListAdapter<Message> {

    private MessageContact mMessageContact;
    private Context mContext;
    /**
     * This field is set in the switch of each getView call and read by the binding code after it
     * in the same call.
     */
    private User user;
    public PmMessageListAdapter(Context context,MessageContact messageContact) {
        super(context);
        mMessageContact=messageContact;
        mContext = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        ViewHolder viewHolder = null;

        // 根据type选择加载不同item的布局
        switch (type) {
            // Each known type inflates a new view and ViewHolder on every call, so a passed-in
            // convertView is not reused.
            case IMsgViewType.OWNER_MSG:
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.pm_item, null);
                user = mMessageContact.getContactUser();
                viewHolder.mComment = (TextView)convertView.findViewById(R.id.comment);
                viewHolder.mUserIcon =(ImageView)convertView.findViewById(R.id.user_icon);
                viewHolder.mUsername = (TextView)convertView.findViewById(R.id.user_name);
                viewHolder.mGender = (ImageView)convertView.findViewById(R.id.gender);
                viewHolder.mTimestamp = (TextView)convertView.findViewById(R.id.timestamp);

                break;

            case IMsgViewType.VISITOR_MSG:
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.pm_item_right, null);
                user = mMessageContact.getUser();
                viewHolder.mComment = (TextView)convertView.findViewById(R.id.comment);
                viewHolder.mUserIcon =(ImageView)convertView.findViewById(R.id.user_icon);
                viewHolder.mUsername = (TextView)convertView.findViewById(R.id.user_name);
                viewHolder.mGender = (ImageView)convertView.findViewById(R.id.gender);
                viewHolder.mTimestamp = (TextView)convertView.findViewById(R.id.timestamp);
                break;

            default:
                break;

        }
        //视图存储Holder
        if (convertView != null && viewHolder != null) {
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        Message message = getItem(position);

        viewHolder.mComment.setText(message.getContent());
        viewHolder.mTimestamp.setText( StringUtil.dateToStr(message.getCreated()));
        ImageLoader.getInstance().displayImage(user.getAvatar(), viewHolder.mUserIcon,
                getDisplayImageOptions(R.drawable.default_220));
        if (user.getGender() == 1) {
            //女
            viewHolder.mGender.setImageResource(R.drawable.gender_female_icon);
        } else {
            //男
            viewHolder.mGender.setImageResource(R.drawable.gender_male_icon);
        }
        viewHolder.mUsername.setText(user.getName());
        return convertView;
    }

    /**
     * 根据消息的接收者返回视图类型
     */
    @Override
    public int getItemViewType(int position) {
        // Ids are compared as strings. With contact userId 7, a message received by 7 is OWNER_MSG
        // and uses pm_item with the contact user; any other receiver gives VISITOR_MSG with
        // pm_item_right.
        Message message = getItem(position);
        if(message.getReceivedUserId().toString().equals(mMessageContact.getUserId().toString())){
            return IMsgViewType.OWNER_MSG;
        }else {
            return IMsgViewType.VISITOR_MSG;
        }
    }


    /**
     * 消息类型标识
     */
    public interface IMsgViewType {
        /**
         * ListView requires these values to stay between 0 and getViewTypeCount() minus 1.
         */
        int OWNER_MSG = 0;
        int VISITOR_MSG = 1;
    }
    /**
     * 指定转换的视图类型（listview中不同的item显示不同的布局的时候,就不能仅仅只是一个布局了
     * ,我们就必须去区分加载不同的布局)
     */
    @Override
    public int getViewTypeCount() {
        // This count must match the two IMsgViewType values.
        return 2;
    }

    /**
     * Holds a row's views and is set as that row's tag.
     */
    public static class ViewHolder {
        ImageView mUserIcon;
        TextView mUsername;
        TextView mComment;
        ImageView mGender;
        TextView mTimestamp;
    }
}
