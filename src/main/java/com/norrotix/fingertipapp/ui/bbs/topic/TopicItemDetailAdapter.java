/*
 * Adapter for the replies under a topic, drawing the current user's own replies with one layout
 * and everyone else's with another. The row type comes from comparing each reply's user id with
 * the stored user id. Both layouts expose the same view ids, so a single holder serves both. Each
 * row shows the sender, time, voice length and any attached images, and tapping the voice length
 * downloads the clip and toggles one shared AudioTrackHelper that the constructor opens and
 * release() frees.
 */
package com.norrotix.fingertipapp.ui.bbs.topic;

import android.content.Context;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melridor.xy.domain.forum.ForumTopicReply;
import com.melridor.xy.domain.forum.TopicContent;
import com.melridor.xy.domain.user.User;
import com.norrotix.common.base.BaseListAdapter;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.ui.bbs.gender.GenderItemImageAdapter;
import com.norrotix.fingertipapp.ui.bbs.gender.SelectItemBean;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvenix.adk.CommonPreferences;
import com.dalvenix.adk.util.StringUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class TopicItemDetailAdapter extends BaseListAdapter<ForumTopicReply> {
    private Context mContext;

    /**
     * A single helper for the whole list, so starting or stopping a clip affects whichever reply
     * is playing.
     */
    private AudioTrackHelper audioTrackHelper = new AudioTrackHelper();

    public TopicItemDetailAdapter(Context context) {
        super(context);
        mContext = context;
        audioTrackHelper.createAudioTrack();
        audioTrackHelper.mJNIDecoder.open();
    }

    /**
     * Stops the shared player and frees its track and decoder; the list's screen calls this when it
     * is destroyed.
     */
    public void release() {
        audioTrackHelper.stopAudioTrack();
        audioTrackHelper.audioTrack.release();
        audioTrackHelper.mJNIDecoder.close();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The type is worked out before the null check, because a new row must be inflated with
        // the layout that matches it.
        int type = getItemViewType(position);
        final ForumTopicReply forumTopicReply = getItem(position);

        if (convertView == null) {

            // The owner's replies use the right-side layout and visitors' replies use the left
            // one; the holder fields are filled the same way for both.
            switch (type) {
                case IMsgViewType.VISITOR_MSG:
                    viewHolder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.topic_item_detail_left, null);

                    viewHolder = new ViewHolder();
                    viewHolder.mUsername = (TextView) convertView.findViewById(R.id.username);
                    viewHolder.mTimestamp = (TextView) convertView.findViewById(R.id.timestamp);
                    viewHolder.mPalyTime = (TextView) convertView.findViewById(R.id.play_time);
                    viewHolder.mUserIcon = (ImageView) convertView.findViewById(R.id.user_icon);
                    viewHolder.mImageList = (ListView) convertView.findViewById(R.id.image_list);

                    break;
                case IMsgViewType.OWNER_MSG:
                    viewHolder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.topic_item_detail_rigth, null);

                    viewHolder.mUsername = (TextView) convertView.findViewById(R.id.username);
                    viewHolder.mTimestamp = (TextView) convertView.findViewById(R.id.timestamp);
                    viewHolder.mPalyTime = (TextView) convertView.findViewById(R.id.play_time);
                    viewHolder.mUserIcon = (ImageView) convertView.findViewById(R.id.user_icon);
                    viewHolder.mImageList = (ListView) convertView.findViewById(R.id.image_list);
                    break;
            }
            // The tag is set only when one of the two cases matched and produced a view.
            if (convertView != null && viewHolder != null) {
                convertView.setTag(viewHolder);
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Requires every reply to carry a user; getItemViewType relies on the same thing.
        User user = forumTopicReply.getUser();
        // When the name or avatar is empty, the view is cleared or reset to the default image.
        if (!TextUtils.isEmpty(user.getName())) {
            viewHolder.mUsername.setText(user.getName());
        } else {
            viewHolder.mUsername.setText("");
        }

        if (!TextUtils.isEmpty(user.getAvatar())) {
            ImageLoader.getInstance().displayImage(user.getAvatar(),
                    viewHolder.mUserIcon,
                    getDisplayImageOptions(R.drawable.default_220));
        } else {
            // Cancels any image load still pending for this recycled view before setting the
            // default, so that an earlier row's avatar cannot arrive later and replace it.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.mUserIcon);
            viewHolder.mUserIcon.setImageResource(R.drawable.default_220);
        }

        // Formats the reply's creation time with the shared date helper; the reply must have voice
        // content for the length below.
        viewHolder.mTimestamp.setText(StringUtil.dateToStr(forumTopicReply.getCreated()));
        viewHolder.mPalyTime.setText(forumTopicReply.getVoiceUrl().getVoiceLength() + "");
        // The voice-length text acts as the play button and downloads the clip again on every tap.
        viewHolder.mPalyTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadOpus(forumTopicReply.getVoiceUrl().getContent());
            }
        });

        // A null image array hides the image list; an empty array still shows it, with an empty
        // adapter.
        if (forumTopicReply.getImgUrls() != null) {
            viewHolder.mImageList.setVisibility(View.VISIBLE);
            GenderItemImageAdapter mImageAdapter = new GenderItemImageAdapter(mContext);
            List<SelectItemBean> urls = new LinkedList<SelectItemBean>();
            for (TopicContent topicContent : forumTopicReply.getImgUrls()) {
                // Images lacking either dimension are left out, because each SelectItemBean needs
                // a width and a height.
                if (topicContent.getImgWidth() != null && topicContent.getImgHeight() != null) {
                    urls.add(new SelectItemBean(topicContent.getContent(), topicContent.getImgWidth().intValue(), topicContent.getImgHeight().intValue()));
                }
            }
            mImageAdapter.setList(urls);
            viewHolder.mImageList.setAdapter(mImageAdapter);
        } else {
            viewHolder.mImageList.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Saves the clip under a file named with the current millisecond time and toggles playback on
     * success; a failed download does nothing.
     */
    private void downloadOpus(String url) {

        HttpUtils http = new HttpUtils();
        http.download(url, "/sdcard/" + System.currentTimeMillis() + ".opus", true, true, new RequestCallBack<File>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // While anything is playing, a tap stops it, even when it was another reply; while
                // paused or stopped, a tap plays the newly downloaded file. No per-reply state is
                // kept, so rows are not redrawn.
                if (audioTrackHelper.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    audioTrackHelper.stopAudioTrack();
                } else if (audioTrackHelper.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED
                        || audioTrackHelper.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED) {
                    audioTrackHelper.startAudioTrack(responseInfo.result.getPath());
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        ForumTopicReply ty = getItem(position);
        // Compares the ids as strings, so a reply whose user id matches the stored preference id
        // is drawn as the owner's.
        return ty.getUser().getId().toString().equals(String.valueOf(CommonPreferences.getInstance(mContext).getUserId())) ? IMsgViewType.OWNER_MSG : IMsgViewType.VISITOR_MSG;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every type to be in the range 0 to count-1, which the two constants 0 and
        // 1 satisfy.
        return 2;
    }

    private static class ViewHolder {
        TextView mUsername;
        TextView mTimestamp;
        TextView mPalyTime;
        ImageView mUserIcon;
        ListView mImageList;
    }

    /**
     * Row types returned by getItemViewType: 0 for the signed-in user's replies and 1 for all
     * other replies.
     */
    public interface IMsgViewType {
        int VISITOR_MSG = 1;
        int OWNER_MSG = 0;

    }
}
