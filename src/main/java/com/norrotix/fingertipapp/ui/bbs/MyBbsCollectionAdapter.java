/*
 * Turns the user's saved forum topics into list rows and lets the user delete them. For each
 * topic, getType counts the "img" entries and picks one of four layouts: title only, or one, two
 * or three images. getItemViewType returns the same value, so ListView recycles a row only for a
 * topic of the same layout. getType also leaves the topic's image entries in the shared
 * contentImageList field, and getView reads that field right after its own getType call. After
 * setClickDel(true), every row shows a delete button that removes the entry locally and posts a
 * delete request to the server.
 */
package com.norrotix.fingertipapp.ui.bbs;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.melridor.xy.domain.Status;
import com.melridor.xy.domain.forum.ForumTopic;
import com.melridor.xy.domain.forum.TopicContent;
import com.melridor.xy.domain.user.UserTopicFavorite;
import com.norrotix.common.base.BaseListAdapter;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.utils.ChannelUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvenix.adk.net.http.ErrorInfo;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.ext.OnError;
import com.dalvenix.adk.net.http.ext.OnSuccess;
import com.dalvenix.adk.net.http.ext.UICallBack;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.RestRequest;
import com.dalvenix.adk.util.StringUtil;
import com.dalvenix.adk.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class MyBbsCollectionAdapter extends BaseListAdapter<UserTopicFavorite> {
    /**
     * 1个图片
     */
    private static final int CONTENT_TYPE_ONE = 1;
    /**
     * 2个图片
     */
    private static final int CONTENT_TYPE_TWO = 2;
    /**
     * 3个图片
     */
    private static final int CONTENT_TYPE_THREE = 3;
    /**
     * 没有图片
     */
    private static final int CONTENT_TYPE = 0;

    private Context mContext;
    /**
     * Holds the image entries of whichever topic was last passed to getType. It is shared across
     * calls, so it is only valid for the row bound right after that call.
     */
    private List<TopicContent> contentImageList;
    /**
     * Delete mode. While it is true, every bound row shows its delete button.
     */
    private boolean isClickDel;

    public MyBbsCollectionAdapter(Context context) {
        super(context);
        // Kept for the toasts shown by mUICallBack.
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserTopicFavorite userTopicFavorite = getItem(position);
        final ForumTopic forumTopic = userTopicFavorite.getTopic();
        // This call also refills contentImageList for this topic, and the image step below depends
        // on that. getItemViewType calls getType too and overwrites the list, so this call must
        // stay before the images are read.
        int type = getType(forumTopic);
        ViewHoler viewHoler = null;
        // ListView hands back only views of the same type from getItemViewType, so a recycled
        // view's holder already has the image views this type needs.
        if (convertView == null) {
            switch (type) {
                case CONTENT_TYPE:
                    viewHoler = new MyBbsCollectionAdapter.ViewHoler();
                    convertView = mInflater.inflate(R.layout.mybbs_collection_list_only_title, null);
                    viewHoler.mTitle = (TextView) convertView.findViewById(R.id.title);
                    viewHoler.mChannelType = (TextView) convertView.findViewById(R.id.channel_type);
                    viewHoler.mTimestamp = (TextView) convertView.findViewById(R.id.timestamp);
                    viewHoler.mNumber = (TextView) convertView.findViewById(R.id.number);
                    viewHoler.mDelBtn = (ImageButton) convertView.findViewById(R.id.del_btn);
                    break;
                case CONTENT_TYPE_ONE:
                    viewHoler = new MyBbsCollectionAdapter.ViewHoler();
                    convertView = mInflater.inflate(R.layout.mybbs_collection_list_one_image, null);
                    viewHoler.mTitle = (TextView) convertView.findViewById(R.id.title);
                    viewHoler.mChannelType = (TextView) convertView.findViewById(R.id.channel_type);
                    viewHoler.mTimestamp = (TextView) convertView.findViewById(R.id.timestamp);
                    viewHoler.mNumber = (TextView) convertView.findViewById(R.id.number);
                    viewHoler.mImagetOne = (ImageView) convertView.findViewById(R.id.image_content_one);
                    viewHoler.mDelBtn = (ImageButton) convertView.findViewById(R.id.del_btn);
                    break;
                case CONTENT_TYPE_TWO:
                    viewHoler = new MyBbsCollectionAdapter.ViewHoler();
                    convertView = mInflater.inflate(R.layout.mybbs_collection_list_two_image, null);
                    viewHoler.mTitle = (TextView) convertView.findViewById(R.id.title);
                    viewHoler.mChannelType = (TextView) convertView.findViewById(R.id.channel_type);
                    viewHoler.mTimestamp = (TextView) convertView.findViewById(R.id.timestamp);
                    viewHoler.mNumber = (TextView) convertView.findViewById(R.id.number);
                    viewHoler.mImagetOne = (ImageView) convertView.findViewById(R.id.image_content_one);
                    viewHoler.mImageTwo = (ImageView) convertView.findViewById(R.id.image_content_two);
                    viewHoler.mDelBtn = (ImageButton) convertView.findViewById(R.id.del_btn);
                    break;
                case CONTENT_TYPE_THREE:
                    viewHoler = new MyBbsCollectionAdapter.ViewHoler();
                    convertView = mInflater.inflate(R.layout.mybbs_collection_list_three_image, null);
                    viewHoler.mTitle = (TextView) convertView.findViewById(R.id.title);
                    viewHoler.mChannelType = (TextView) convertView.findViewById(R.id.channel_type);
                    viewHoler.mTimestamp = (TextView) convertView.findViewById(R.id.timestamp);
                    viewHoler.mNumber = (TextView) convertView.findViewById(R.id.number);
                    viewHoler.mImagetOne = (ImageView) convertView.findViewById(R.id.image_content_one);
                    viewHoler.mImageTwo = (ImageView) convertView.findViewById(R.id.image_content_two);
                    viewHoler.mImageThree = (ImageView) convertView.findViewById(R.id.image_content_three);
                    viewHoler.mDelBtn = (ImageButton) convertView.findViewById(R.id.del_btn);
                    break;
                default:
                    break;
            }
            // The holder is stored in the tag so that reused views skip the findViewById lookups.
            if (convertView != null && viewHoler != null) {
                convertView.setTag(viewHoler);
            }
        } else {
            viewHoler = (ViewHoler) convertView.getTag();
        }
        // The number of images loaded equals the type. A titled topic with two "img" entries is
        // type 2 and loads entries 0 and 1. A topic with five entries is type 3 and shows only the
        // first three.
        switch (type) {
            case CONTENT_TYPE_ONE:
                ImageLoader.getInstance().displayImage(contentImageList.get(0).getContent(), viewHoler.mImagetOne,
                        getDisplayImageOptions(R.drawable.default_220));
                break;
            case CONTENT_TYPE_TWO:
                ImageLoader.getInstance().displayImage(contentImageList.get(0).getContent(), viewHoler.mImagetOne,
                        getDisplayImageOptions(R.drawable.default_220));
                ImageLoader.getInstance().displayImage(contentImageList.get(1).getContent(), viewHoler.mImageTwo,
                        getDisplayImageOptions(R.drawable.default_220));
                break;
            case CONTENT_TYPE_THREE:
                ImageLoader.getInstance().displayImage(contentImageList.get(0).getContent(), viewHoler.mImagetOne,
                        getDisplayImageOptions(R.drawable.default_220));
                ImageLoader.getInstance().displayImage(contentImageList.get(1).getContent(), viewHoler.mImageTwo,
                        getDisplayImageOptions(R.drawable.default_220));
                ImageLoader.getInstance().displayImage(contentImageList.get(2).getContent(), viewHoler.mImageThree,
                        getDisplayImageOptions(R.drawable.default_220));
                break;
            default:
                break;
        }

        viewHoler.mTitle.setText(forumTopic.getTitle());
        viewHoler.mChannelType.setText(ChannelUtils.getChannelValue(forumTopic.getChannelId()));
        viewHoler.mTimestamp.setText(StringUtil.dateToStr(forumTopic.getCreated()));
        // Shown as comments/visits; for example, 12 comments and 340 visits give "12/340".
        viewHoler.mNumber.setText(forumTopic.getCommentsCount() + "/" + forumTopic.getVisitCount());
        // The listener is set again on every bind because a recycled row may now show a different
        // favorite. Each listener captures the item and topic of its own row.
        if (isClickDel) {
            viewHoler.mDelBtn.setVisibility(View.VISIBLE);
            viewHoler.mDelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 删除该收藏
                    removeItem(group, userTopicFavorite);
                    // The row leaves the list before the server replies. The delete handlers in
                    // mUICallBack have empty bodies, so the reply never changes the list.
                    doDelCollectionTopicListener(forumTopic.getChannelId(), forumTopic.getId());
                }
            });
        } else viewHoler.mDelBtn.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Returns the 0 to 3 value that getView also uses to choose a layout, so each layout gets its
     * own recycle pool. This call also replaces contentImageList.
     */
    @Override
    public int getItemViewType(int position) {
        UserTopicFavorite userTopicFavorite = getItem(position);
        ForumTopic forumTopic = userTopicFavorite.getTopic();
        int type = getType(forumTopic);
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getType can return. Because getType caps at CONTENT_TYPE_THREE,
        // the values 0 to 3 make four types.
        return 4;
    }

    /**
     * Only entries whose type is "img" are counted. A non-empty title with 0, 1 or 2 images gives
     * types 0, 1 or 2. Three or more images give CONTENT_TYPE_THREE; with an empty title, fewer
     * images give the type matching their count. As a
     * side effect, contentImageList is replaced.
     */
    private int getType(ForumTopic forumTopic) {
        int type = CONTENT_TYPE_ONE;
        // A fresh list on every call, so image entries from the previous topic never carry over.
        contentImageList = new ArrayList<TopicContent>();
        TopicContent[] topicContentArray;
        topicContentArray = forumTopic.getImgUrls();
        // A null image array counts as zero images.
        if (topicContentArray != null) {
            for (TopicContent topicContent : topicContentArray) {
                if (topicContent.getType().equals("img")) {
                    contentImageList.add(topicContent);
                }
            }
        }

        // Worked cases: a titled topic with 4 images fails all three tests and gets min(4, 3) = 3.
        // An untitled topic with no images gets min(0, 3) = 0.
        if (!TextUtils.isEmpty(forumTopic.getTitle()) && contentImageList.size() == 0) {
            type = CONTENT_TYPE;
        } else if (!TextUtils.isEmpty(forumTopic.getTitle()) && contentImageList.size() == 1) {
            type = CONTENT_TYPE_ONE;
        } else if (!TextUtils.isEmpty(forumTopic.getTitle()) && contentImageList.size() == 2) {
            type = CONTENT_TYPE_TWO;
        } else type = Math.min(contentImageList.size(), CONTENT_TYPE_THREE);

        return type;
    }

    public boolean isClickDel() {
        return isClickDel;
    }

    /**
     * notifyDataSetChanged rebinds the visible rows so the delete buttons appear or hide at once.
     */
    public void setClickDel(boolean clickDel) {
        isClickDel = clickDel;
        notifyDataSetChanged();
    }

    /**
     * Holds the views looked up once per inflated row. Image fields stay null in layouts that lack
     * them, and getView only touches the image fields its type has.
     */
    private static class ViewHoler {
        TextView mTitle;
        TextView mChannelType;
        ImageButton mDelBtn;
        TextView mNumber;
        TextView mTimestamp;
        ImageView mImagetOne;
        ImageView mImageTwo;
        ImageView mImageThree;
    }

    /**
     * Removes the entry from the given list using equals, then refreshes the rows.
     */
    private void removeItem(List<UserTopicFavorite> userTopicFavorites,UserTopicFavorite userTopicFavorite) {
        userTopicFavorites.remove(userTopicFavorite);
        notifyDataSetChanged();
    }

//===============================================================================
// 网络访问
//===============================================================================
    private UICallBack mUICallBack = new UICallBack() {
        // Each handler is matched by its id, which is the same string passed as the action in
        // doDelCollectionTopicListener. Success and error do nothing.
        @OnSuccess(id = "/user/topic/favorite/delete")
        public void onDelCollectionSuccess(int transid, int respcode, Status status) {

        }
        @OnError(id = "/user/topic/favorite/delete")
        public void onDelCollectionFail(int transid, int respcode, ErrorInfo errorinfo) {

        }

        // A failed connection shows a short no-network toast.
        @Override
        protected void handleNetworkConnectionError(String errorMsg) {
            Toast.makeText(mContext, R.string.network_abnormal_text_no_network, Toast.LENGTH_SHORT).show();
        }

        // A timeout shows a short timeout toast.
        @Override
        protected void handleTimeoutError(String errorMsg) {
            Toast.makeText(mContext, R.string.network_abnormal_b_timeout, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 删除收藏的话题
     */
    public void doDelCollectionTopicListener(int channelId, long topicId) {
        // The JSON body carries the topic's channel and id, for example channelId 3 and topicId
        // 1001.
        JSONObject obj = new JSONObject();
        obj.put("channelId", channelId);
        obj.put("topicId", topicId);

        IRequest ir = RestRequest.createJsonRequestAndAction(
                UIUtils.generateRequestUrl("/user/topic/favorite/delete"),
                "/user/topic/favorite/delete",
                Status.class, null, obj.toJSONString(), false, false);
        ir.setMethod("POST");
        // The request runs asynchronously, and its result comes back through mUICallBack.
        HttpClientService.asynExt(ir, mUICallBack);
    }
}
