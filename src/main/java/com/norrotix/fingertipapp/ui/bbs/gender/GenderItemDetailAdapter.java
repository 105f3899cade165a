/*
 * Renders each top-level ForumTopicReply of a topic as a numbered floor row. A row shows the
 * author, avatar, gender icon, text and like count, plus an inner list of images and an inner list
 * of nested comments with a footer for more replies. The like and delete buttons post to
 * /forum/comment/good and /forum/comment/delete and change the local data at once. The message
 * button opens MyPmActivity, and the reply button forwards the reply's ids to the host's
 * OnReplayClickListener. Each inflated row keeps its own GenderItemCommonsAdapter and
 * GenderItemImageAdapter in its ViewHolder, so recycled rows refill those adapters instead of
 * creating new ones.
 */
package com.norrotix.fingertipapp.ui.bbs.gender;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.melridor.xy.domain.Status;
import com.melridor.xy.domain.forum.ForumTopicReply;
import com.melridor.xy.domain.forum.TopicContent;
import com.melridor.xy.domain.user.User;
import com.norrotix.common.base.BaseListAdapter;
import com.norrotix.fingertipapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvenix.adk.CommonPreferences;
import com.dalvenix.adk.net.http.ErrorInfo;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.ext.OnError;
import com.dalvenix.adk.net.http.ext.OnSuccess;
import com.dalvenix.adk.net.http.ext.UICallBack;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.RestRequest;
import com.dalvenix.adk.util.StringUtil;
import com.dalvenix.adk.util.UIUtils;

import java.util.LinkedList;
import java.util.List;

public class GenderItemDetailAdapter extends BaseListAdapter<ForumTopicReply> {
    
    /**
     * Receives what is needed to answer a floor: the channel, the topic, the reply's own id as
     * commentId, and its author as both a User and an id.
     */
    public interface OnReplayClickListener {
        public void onReplayListener(int channelId, long topicId, long commentId, User user, long userId);
    }
    
    /**
     * getView reassigns this on every call, so it only refers to the row being bound during that
     * call.
     */
    private ViewHolder viewHolder;
    private Context mContext;
    private OnReplayClickListener mReplayClickListener;
    
    public GenderItemDetailAdapter(Context context, OnReplayClickListener replayClickListener) {
        super(context);
        mContext = context;
        mReplayClickListener = replayClickListener;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.gender_detail_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mUsername = (TextView) convertView.findViewById(R.id.username);
            viewHolder.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
            viewHolder.mOwner = (TextView) convertView.findViewById(R.id.owner);
            viewHolder.mUserIcon = (ImageView) convertView.findViewById(R.id.user_icon);
            viewHolder.mContent = (TextView) convertView.findViewById(R.id.content);
            viewHolder.mCommentList = (ListView) convertView.findViewById(R.id.comment_list);
            // One nested-comment adapter and one image adapter are created per inflated row and
            // are reused whenever the row is recycled.
            viewHolder.mCommonsAdapter = new GenderItemCommonsAdapter(mContext);
            // The footer is inflated once per row and is later added to that row's comment list at
            // most once.
            viewHolder.mFooterView = mInflater.inflate(R.layout.gender_item_detail_common_footer, null);
            viewHolder.mImageList = (ListView) convertView.findViewById(R.id.image_list);
            viewHolder.mImageAdapter = new GenderItemImageAdapter(mContext);
            viewHolder.item1 = (RelativeLayout) convertView.findViewById(R.id.item1);
            
            viewHolder.mGoodBtn = (ImageButton) convertView.findViewById(R.id.good_btn);
            viewHolder.mGoodText = (TextView) convertView.findViewById(R.id.good_text);
            viewHolder.mMessageBtn = (ImageButton) convertView.findViewById(R.id.message_btn);
            viewHolder.mReplayBtn = (ImageButton) convertView.findViewById(R.id.replay_btn);
            viewHolder.mGenderType = (ImageView) convertView.findViewById(R.id.gender_type);
            
            viewHolder.mDelBtn = (ImageButton) convertView.findViewById(R.id.delete_btn);
            viewHolder.mDelLayout = (LinearLayout) convertView.findViewById(R.id.delete_layout);
            viewHolder.mReplayLayout = (LinearLayout) convertView.findViewById(R.id.replay_layout);
            viewHolder.mMessageLayout = (LinearLayout) convertView.findViewById(R.id.message_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ForumTopicReply forumTopicReply = getItem(position);
        final User user = forumTopicReply.getUser();
        if (!TextUtils.isEmpty(user.getName())) {
            viewHolder.mUsername.setText(user.getName());
        } else {
            viewHolder.mUsername.setText(R.string.chanel_nick_name);
        }
        viewHolder.timestamp.setText(StringUtil.dateToStr(forumTopicReply.getCreated()));
        ImageLoader.getInstance().displayImage(user.getAvatar(), viewHolder.mUserIcon,
                getDisplayImageOptions(R.drawable.female_default));
        
        // Gender 1 shows the female icon, and null or any other value shows the male icon.
        if (user.getGender() != null && user.getGender() == 1) {
            viewHolder.mGenderType.setImageResource(R.drawable.gender_female_icon);
        } else {
            viewHolder.mGenderType.setImageResource(R.drawable.gender_male_icon);
        }
        
        viewHolder.mContent.setText(forumTopicReply.getText());
        viewHolder.mGoodText.setText("(" + forumTopicReply.getGoodCount() + ")");
        // The floor number is the position plus one, so position 0 shows 1楼.
        viewHolder.mOwner.setText((position + 1) + "楼");
        
        // Only images that have both a width and a height become SelectItemBean entries. Others
        // are skipped, so the image list can be visible with nothing in it.
        if (forumTopicReply.getImgUrls() != null) {
            viewHolder.mImageList.setVisibility(View.VISIBLE);
            List<SelectItemBean> list = new LinkedList<SelectItemBean>();
            for (TopicContent topicContent : forumTopicReply.getImgUrls()) {
                if (topicContent.getImgWidth() != null && topicContent.getImgHeight() != null) {
                    list.add(new SelectItemBean(topicContent.getContent(), topicContent.getImgWidth().intValue(),
                            topicContent.getImgHeight().intValue()));
                }
            }
            viewHolder.mImageAdapter.setList(list);
            viewHolder.mImageList.setAdapter(viewHolder.mImageAdapter);
        } else {
            viewHolder.mImageList.setVisibility(View.GONE);
        }
        
        if (forumTopicReply.getReplies() != null) {
            viewHolder.mCommentList.setVisibility(View.VISIBLE);
            viewHolder.mCommonsAdapter.setList(forumTopicReply.getReplies());
            // The comment list travels with the recycled row, so the footer is added only when it
            // has none. Otherwise it would gain another footer on each bind. The footer is also
            // added before setAdapter, which older ListView versions require.
            if (viewHolder.mCommentList.getFooterViewsCount() <= 0) {
                viewHolder.mCommentList.addFooterView(viewHolder.mFooterView, null, false);
            }
            // Rebound on every bind so the footer opens the reply the row shows now, not the one
            // it showed before recycling.
            setFootViewClickListener(viewHolder.mFooterView, forumTopicReply, position);
            viewHolder.mCommentList.setAdapter(viewHolder.mCommonsAdapter);
        } else {
            viewHolder.mCommentList.setVisibility(View.GONE);
        }
        
        if (forumTopicReply.isAssist()) {
            viewHolder.mGoodBtn.setImageResource(R.drawable.good_selected);
        } else {
            viewHolder.mGoodBtn.setImageResource(R.drawable.good_icon);
        }
        
        // A new listener is set on each bind so it captures the current reply. The count and
        // assist flag change locally right after the request is sent, without waiting for its
        // result, and notifyDataSetChanged redraws the row, for example turning (4) into (5).
        viewHolder.mGoodBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                doGoodCommentRequest(forumTopicReply);
                forumTopicReply.setGoodCount(forumTopicReply.getGoodCount() + 1);
                forumTopicReply.setAssist(true);
                notifyDataSetChanged();
            }
        });
        
        // The stored user id and the author id are compared as strings. For the user's own replies
        // the delete area is shown, and for others it is hidden with INVISIBLE, which keeps its
        // space in the layout.
        if (String.valueOf(CommonPreferences.getInstance(mContext).getUserId()).equals(user.getId().toString())) {
            viewHolder.mDelLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mDelLayout.setVisibility(View.INVISIBLE);
        }
        
        // The same comparison hides the reply area on the user's own replies, this time with GONE,
        // so it takes no space.
        if (String.valueOf(CommonPreferences.getInstance(mContext).getUserId()).equals(user.getId().toString())) {
            viewHolder.mReplayLayout.setVisibility(View.GONE);
        } else {
            viewHolder.mReplayLayout.setVisibility(View.VISIBLE);
        }
        
        viewHolder.mDelBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // removeItem is called right after the delete request is sent, without waiting for
                // the server's answer.
                doDeleteCommentRequest(forumTopicReply);
                removeItem(forumTopicReply);
            }
        });
        
        viewHolder.mMessageBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                MyPmActivity.goToThisActivity(mContext, user.getId());
            }
        });
        
        viewHolder.mReplayBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mReplayClickListener != null) {
                    // The reply's own id is passed as commentId, so the new answer is attached to
                    // this floor.
                    mReplayClickListener.onReplayListener(forumTopicReply.getChannelId(), forumTopicReply.getTopicId(),
                            forumTopicReply.getId(), user, forumTopicReply.getUserId());
                }
            }
        });
        
        return convertView;
    }
    
    /**
     * Sets the footer text to 更多<n>条回复 with n taken from getRepliesCount, so 8 gives 更多8条回复. A tap
     * opens GenderItemMoreActivity with the reply and its floor number, position + 1, which
     * matches the number shown in the row.
     */
    public void setFootViewClickListener(View view, final ForumTopicReply forumTopicReply, final int position) {
        TextView more = (TextView) view.findViewById(R.id.more);
        more.setText("更多" + forumTopicReply.getRepliesCount() + "条回复");
        more.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                GenderItemMoreActivity.goToThisActivity(mContext, forumTopicReply, position + 1);
            }
        });
    }
    
    /**
     * 赞回复的接口
     */
    private void doGoodCommentRequest(ForumTopicReply forumTopicReply) {
        JSONObject obj = new JSONObject();
        obj.put("channelId", forumTopicReply.getChannelId());
        obj.put("topicId", forumTopicReply.getTopicId());
        obj.put("id", forumTopicReply.getId());
        // The action string /forum/comment/good matches the id of the @OnSuccess and @OnError
        // methods in mUICallBack, and that match is how the response reaches them.
        IRequest ir = RestRequest.createJsonRequestAndAction(
                UIUtils.generateRequestUrl("/forum/comment/good"), "/forum/comment/good", Status.class, null,
                obj.toJSONString(), false, false);
        ir.setMethod("POST");
        HttpClientService.asynExt(ir, mUICallBack);
    }
    
    /**
     * The success and error methods are empty, so only network and timeout failures reach the
     * user, as short toasts.
     */
    private UICallBack mUICallBack = new UICallBack() {
        
        @OnSuccess(id = "/forum/comment/good")
        public void onGoodSuccess(int tid, int requestCode, Status status) {
        }
        
        @OnError(id = "/forum/comment/good")
        public void onGoodFail(int tid, int requestCode, ErrorInfo e) {
        }
        
        @Override
        protected void handleNetworkConnectionError(String emsg) {
            Toast.makeText(mContext, R.string.network_abnormal_text_no_network, Toast.LENGTH_SHORT).show();
        }
        
        @Override
        protected void handleTimeoutError(String emsg) {
            Toast.makeText(mContext, R.string.network_abnormal_b_timeout, Toast.LENGTH_SHORT).show();
        }
    };
    
    /**
     * Built the same way as the like request, with the same three ids, but routed by the
     * /forum/comment/delete action to mDeleteUICallBack.
     */
    private void doDeleteCommentRequest(ForumTopicReply forumTopicReply) {
        JSONObject obj = new JSONObject();
        obj.put("channelId", forumTopicReply.getChannelId());
        obj.put("topicId", forumTopicReply.getTopicId());
        obj.put("id", forumTopicReply.getId());
        IRequest ir = RestRequest.createJsonRequestAndAction(
                UIUtils.generateRequestUrl("/forum/comment/delete"), "/forum/comment/delete", Status.class, null,
                obj.toJSONString(), false, false);
        ir.setMethod("POST");
        HttpClientService.asynExt(ir, mDeleteUICallBack);
    }
    
    private UICallBack mDeleteUICallBack = new UICallBack() {
        
        @OnSuccess(id = "/forum/comment/delete")
        public void onDeleteSuccess(int tid, int requestCode, Status status) {
        }
        
        @OnError(id = "/forum/comment/delete")
        public void onDeleteFail(int tid, int requestCode, ErrorInfo e) {
        }
        
        @Override
        protected void handleNetworkConnectionError(String emsg) {
            Toast.makeText(mContext, R.string.network_abnormal_text_no_network, Toast.LENGTH_SHORT).show();
        }
        
        @Override
        protected void handleTimeoutError(String emsg) {
            Toast.makeText(mContext, R.string.network_abnormal_b_timeout, Toast.LENGTH_SHORT).show();
        }
    };
    
    /**
     * One holder per inflated row, stored as its tag. Besides the row's views, it owns the nested
     * adapters and the footer view, so these stay tied to that row across recycling.
     */
    private static class ViewHolder {
        TextView mUsername;
        ImageView mUserIcon;
        TextView mContent;
        TextView mOwner;
        TextView timestamp;
        ListView mCommentList;
        View mFooterView;
        ListView mImageList;
        GenderItemCommonsAdapter mCommonsAdapter;
        GenderItemImageAdapter mImageAdapter;
        
        RelativeLayout item1;
        ImageButton mGoodBtn;
        TextView mGoodText;
        ImageButton mMessageBtn;
        ImageButton mReplayBtn;
        ImageView mGenderType;
        
        ImageButton mDelBtn;
        LinearLayout mDelLayout;
        LinearLayout mReplayLayout;
        LinearLayout mMessageLayout;
    }
}
