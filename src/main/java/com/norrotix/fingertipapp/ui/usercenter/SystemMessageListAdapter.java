/*
 * Binds each SystemMessage to a reused list row showing its title, its content and its creation
 * time, formatted by StringUtil.dateToStr.
 */
package com.norrotix.fingertipapp.ui.usercenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvenix.adk.util.StringUtil;
import com.melridor.xy.domain.message.SystemMessage;
import com.norrotix.common.base.BaseListAdapter;
import com.norrotix.fingertipapp.R;

/**
 * System notices: title, text and time of each.
 */
public class SystemMessageListAdapter extends BaseListAdapter<SystemMessage> {

    public SystemMessageListAdapter(Context context) {
        super(context);
    }

    /**
     * A row is inflated only when the list offers no recycled view; a recycled row carries its
     * ViewHolder as its tag, so the three findViewById lookups run once per row, not on every
     * bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing parent with false gives the row the parent's layout params without attaching
            // it, since the list attaches the returned view itself.
            convertView = mInflater.inflate(R.layout.system_message_list_item, parent, false);
            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.title);
            viewHolder.mContent = (TextView) convertView.findViewById(R.id.notice_content);
            viewHolder.mTimestamp = (TextView) convertView.findViewById(R.id.timestamp);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SystemMessage message = getItem(position);
        viewHolder.mTitle.setText(message.getTitle());
        viewHolder.mContent.setText(message.getContent());
        // The timestamp is formatted on every bind, so a recycled row never keeps the previous
        // message's time.
        viewHolder.mTimestamp.setText(StringUtil.dateToStr(message.getCreated()));
        return convertView;
    }

    private static class ViewHolder {
        TextView mTitle;
        TextView mContent;
        TextView mTimestamp;
    }
}
