/*
 * Shows the signed-in user's forum topics as list rows and supports deleting them. The inherited
 * `group` list supplies the rows, and `isClickDel` decides whether each row shows a delete button.
 * `setClickDel` switches that mode and redraws the list. A delete click first removes the topic
 * from `group` and refreshes the list, then posts a delete request for that topic's channel and
 * id. The shared `mUICallBack` handles the request's outcome: network and timeout failures show a
 * short toast through `mContext`.
 */
package com.norrotix.fingertipapp.ui.bbs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.melridor.xy.domain.Status;
import com.melridor.xy.domain.forum.ForumTopic;
import com.norrotix.common.base.BaseListAdapter;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.utils.ChannelUtils;
import com.dalvenix.adk.net.http.ErrorInfo;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.ext.OnError;
import com.dalvenix.adk.net.http.ext.OnSuccess;
import com.dalvenix.adk.net.http.ext.UICallBack;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.RestRequest;
import com.dalvenix.adk.util.StringUtil;
import com.dalvenix.adk.util.UIUtils;

import java.util.List;

public class MyInvitationAdapter extends BaseListAdapter<ForumTopic> {

    /**
     * When true, every row bound by `getView` shows its delete button with a listener. It changes
     * only through `setClickDel`, which also redraws the visible rows.
     */
    private boolean isClickDel;
    private Context mContext;

    public MyInvitationAdapter(Context context, int gender) {
        super(context);
        mContext = context;
    }

    /**
     * Caches a row's child views in the row's tag, so a recycled row skips the `findViewById`
     * lookups.
     */
    private static class ViewHolder {
        ImageButton mDing;
        TextView mTitle;
        TextView mType;
        TextView mTime;
        TextView number;
        ImageView mGender;
        ImageButton mDelBtn;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null `convertView` means no recycled row is available, so the layout is inflated and
        // its children are looked up once.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.my_invitation_list_item, null);
            viewHolder.mDing = (ImageButton) convertView.findViewById(R.id.ding);
            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.title);
            viewHolder.mType = (TextView) convertView.findViewById(R.id.type);
            viewHolder.mTime = (TextView) convertView.findViewById(R.id.timestamp);
            viewHolder.number = (TextView) convertView.findViewById(R.id.number);
            viewHolder.mGender = (ImageView) convertView.findViewById(R.id.gender);
            viewHolder.mDelBtn = (ImageButton) convertView.findViewById(R.id.del_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Final because the delete listener below captures it.
        final ForumTopic forumTopic = getItem(position);

        // Both branches set visibility, because a recycled row keeps whatever state its previous
        // item left. Only a top value of exactly 1 shows the pin icon.
        if (forumTopic.getTop() == 1) {
            viewHolder.mDing.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mDing.setVisibility(View.GONE);
        }

        if (isClickDel) {
            viewHolder.mDelBtn.setVisibility(View.VISIBLE);
            // A new listener is set on each bind, so it always refers to the topic now at this
            // position, not the one the recycled row showed before.
            viewHolder.mDelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row leaves the local list and the list redraws before the server request
                    // is sent.
                    removeItem(MyInvitationAdapter.this.group, forumTopic);
                    doDelTopicListener(forumTopic.getChannelId(), forumTopic.getId());
                }
            });
        } else {
            viewHolder.mDelBtn.setVisibility(View.GONE);
        }
        viewHolder.mType.setText(ChannelUtils.getChannelValue(forumTopic.getChannelId()));
        viewHolder.mTitle.setText(forumTopic.getTitle());
        viewHolder.mTime.setText(StringUtil.dateToStr(forumTopic.getCreated()));
        // For example, 3 comments and 120 visits display as "3/120".
        viewHolder.number.setText(forumTopic.getCommentsCount() + "/" + forumTopic.getVisitCount());
        return convertView;
    }

    public boolean isClickDel() {
        return isClickDel;
    }

    /**
     * Notifying the adapter makes every visible row rebind, so delete buttons appear or disappear
     * at once.
     */
    public void setClickDel(boolean isClickDel) {
        this.isClickDel = isClickDel;
        notifyDataSetChanged();
    }

    /**
     * `List.remove(Object)` drops the first element equal to `forumTopic` and leaves the list
     * unchanged if none matches.
     */
    private void removeItem(List<ForumTopic> forumTopics, ForumTopic forumTopic) {
        forumTopics.remove(forumTopic);
        notifyDataSetChanged();
    }

    public void doDelTopicListener(int channelId, long topicId) {
        JSONObject obj = new JSONObject();
        obj.put("channelId", channelId);
        obj.put("id", topicId);
        IRequest ir = RestRequest.createJsonRequestAndAction(UIUtils.generateRequestUrl("/forum/topic/delete"), "/forum/topic/delete", Status.class, null,
                obj.toJSONString(), false, false);
        ir.setMethod("POST");
        HttpClientService.asynExt(ir, mUICallBack);
    }

    /**
     * One callback instance is shared by every delete request from this adapter.
     */
    private UICallBack mUICallBack = new UICallBack() {

        @Override
        protected void handleNetworkConnectionError(String dbgDesc) {
            Toast.makeText(mContext, R.string.network_abnormal_text_no_network, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void handleTimeoutError(String dbgDesc) {
            Toast.makeText(mContext, R.string.network_abnormal_b_timeout, Toast.LENGTH_SHORT).show();
        }

        @OnSuccess(id = "/forum/topic/delete")
        public void onDelTopicSuccess(int returnCode, int reqId, Status item) {
        }

        @OnError(id = "/forum/topic/delete")
        public void onDelTopicFail(int returnCode, int reqId, ErrorInfo error) {
        }
    };
}
