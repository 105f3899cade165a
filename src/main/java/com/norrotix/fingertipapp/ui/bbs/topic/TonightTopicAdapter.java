/*
 * Shows the "tonight" forum topics as list rows and plays each topic's voice clip from a play
 * button. Each click downloads the clip to a new file, then toggles one shared AudioTrackHelper:
 * if it is playing it stops and every topic's stop flag is set, otherwise it plays the new file
 * and clears the flag on the clicked topic. The stop flags live on the ForumTopic items and pick
 * the button image on the next bind. The constructor opens the track and decoder, and release()
 * must be called once the list is done to stop playback and free them.
 */
package com.norrotix.fingertipapp.ui.bbs.topic;

import android.content.Context;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melridor.xy.domain.forum.ForumTopic;
import com.melridor.xy.domain.forum.TopicContent;
import com.melridor.xy.domain.user.User;
import com.norrotix.common.base.BaseListAdapter;
import com.norrotix.fingertipapp.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Date;

/**
 * The adapter's list rows and the shared player both depend on state held on the ForumTopic items
 * and on this adapter's single helper.
 */
public class TonightTopicAdapter extends BaseListAdapter<ForumTopic> {
    private Context mContext;
    /**
     * One helper is shared by every row, so only one clip plays at a time across the whole list.
     */
    private AudioTrackHelper audioTrackHelper = new AudioTrackHelper();


    /**
     * Builds the audio track and opens the decoder straight away, so a play click works without
     * any separate setup call.
     */
    public TonightTopicAdapter(Context context) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Inflates and looks up the child views only for a new row; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.tonight_topic_list_item, null);

            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.title);
            viewHolder.mPlayTime = (TextView) convertView.findViewById(R.id.play_time);
            viewHolder.mUserIcon = (ImageView) convertView.findViewById(R.id.user_icon);
            viewHolder.mUserName = (TextView) convertView.findViewById(R.id.username);
            viewHolder.mUserCount = (TextView) convertView.findViewById(R.id.user_count);
            viewHolder.mTimestamp = (TextView) convertView.findViewById(R.id.timestamp);
            viewHolder.mPlay = (ImageButton) convertView.findViewById(R.id.play);
            viewHolder.mGender = (ImageView) convertView.findViewById(R.id.gender);
            viewHolder.topicTonightBg = (RelativeLayout) convertView.findViewById(R.id.topicBg);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ForumTopic forumTopic = getItem(position);
        // Requires at least one TopicContent entry; the first one supplies the voice length shown
        // here and the clip URL used by the play button.
        final TopicContent content = forumTopic.getImgUrls()[0];
        User user = forumTopic.getUser();

        viewHolder.mTitle.setText(forumTopic.getTitle());//标题
        viewHolder.mPlayTime.setText(content.getVoiceLength() + "");
        // Puts the hours left from calcDate into the "remaining … hours" text, so a topic created
        // 3 hours ago reads 9.
        viewHolder.mTimestamp.setText("剩余" + calcDate(forumTopic.getCreated()) + "小时");//还剩几小时

        // Stripes the rows: even positions get the background drawable, and odd ones clear it
        // explicitly so a recycled even row does not keep its stripe.
        if (position % 2 == 0) {
            viewHolder.topicTonightBg.setBackgroundResource(R.drawable.topic_tonight_item_bg);
        } else {
            viewHolder.topicTonightBg.setBackgroundDrawable(null);
        }

        // An empty or null name falls back to a fixed default display name.
        if (!TextUtils.isEmpty(user.getName())) {
            viewHolder.mUserName.setText(user.getName());
        } else {
            viewHolder.mUserName.setText("想要小秘书");
        }

        // Only a gender value of 1 picks the female icon; null or any other value shows the male
        // icon.
        if (user.getGender() != null && user.getGender() == 1) {
            viewHolder.mGender.setImageResource(R.drawable.gender_female_icon);
        } else {
            viewHolder.mGender.setImageResource(R.drawable.gender_male_icon);
        }

        // With no avatar URL the row shows a fixed default image instead of starting a load.
        if (!TextUtils.isEmpty(user.getAvatar())) {
            ImageLoader.getInstance().displayImage(user.getAvatar(),
                    viewHolder.mUserIcon,
                    getDisplayImageOptions(R.drawable.default_220));
        } else {
            viewHolder.mUserIcon.setImageResource(R.drawable.female_default);
        }

        viewHolder.mUserCount.setText(forumTopic.getVisitCount() + "人参与");

        // The icon comes from the item's stop flag, which the download callback changes before
        // calling notifyDataSetChanged.
        if (forumTopic.isStop()) {
            viewHolder.mPlay.setImageResource(R.drawable.btn_pause_selector);
        } else {
            viewHolder.mPlay.setImageResource(R.drawable.btn_play_selector);
        }

        // The listener is set on every bind so that a recycled button acts on the topic now shown
        // in the row, not on the one it showed before.
        viewHolder.mPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadOpus(content.getContent(), forumTopic);

            }
        });
        return convertView;
    }

    /**
     * Downloads the clip at url to a file named with the current millisecond time, then toggles
     * playback in onSuccess; a failed download changes nothing.
     */
    public void downloadOpus(String url, ForumTopic forumTopic) {

        final ForumTopic forumTopic1 = forumTopic;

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
                // Toggle based on the track's state: a click while anything is playing stops it,
                // even when a different topic was clicked, and a click while paused or stopped
                // starts the file just downloaded.
                if (audioTrackHelper.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    audioTrackHelper.stopAudioTrack();
                    // The playing topic is not tracked, so every item is marked stopped and the
                    // list is refreshed so that all buttons update.
                    for (int i = 0; i < getCount(); i++) {
                        getItem(i).setStop(true);
                    }
                    notifyDataSetChanged();
                } else if (audioTrackHelper.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED
                        || audioTrackHelper.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED) {
                    // Only the clicked topic is marked as playing; the refresh then redraws its
                    // button.
                    audioTrackHelper.startAudioTrack(responseInfo.result.getPath());
                    forumTopic1.setStop(false);
                    notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

    }

    /**
     * Caches the child views of one row so a recycled row needs no repeated findViewById calls.
     */
    private static class ViewHolder {
        RelativeLayout topicTonightBg;
        ImageView mUserIcon;
        ImageView mGender;
        TextView mUserCount;
        TextView mTitle;
        TextView mPlayTime;
        TextView mUserName;
        TextView mTimestamp;
        ImageButton mPlay;
    }

    /**
     * Returns the whole hours left from now (date2) until date1, 12 hours after createDate.
     */
    private int calcDate(Date createDate) {
        // Adds 12 hours in milliseconds (43,200,000, which fits in an int) to the creation time;
        // integer division then drops the fraction, so 9.7 hours left gives 9 and 1.5 hours past
        // the deadline gives -1.
        Date date1 = new Date(createDate.getTime() + 1000 * 60 * 60 * 12);
        Date date2 = new Date();
        return (int) ((date1.getTime() - date2.getTime()) / (1000 * 60 * 60));
    }
}
