/*
 * Shows one forum topic's voice post with a paged list of its replies, and lets the user post a
 * voice reply with at most one optional picture. onCreate opens the playback and recording helpers
 * and their native codecs, and onDestroy closes them and sets both helpers to null. Once the
 * activity exists, doGetData posts a query and mResponseRunnable passes the returned comments to
 * the list. A reply records while the button is held, uploads the recording with UploadImageTask,
 * then posts through doInsertComment, and mCommentCallBack appends a local copy. A picture is
 * chosen through UserProfileDialog, measured in onActivityResult and uploaded by UploadImage; its
 * URL waits in mUploadImageUrls until the comment is posted.
 */
package com.norrotix.fingertipapp.ui.bbs.topic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melridor.xy.domain.Page;
import com.melridor.xy.domain.forum.ForumTopic;
import com.melridor.xy.domain.forum.ForumTopicReply;
import com.melridor.xy.domain.forum.TopicContent;
import com.melridor.xy.domain.forum.TopicContents;
import com.melridor.xy.domain.user.User;
import com.norrotix.common.base.BaseListFragment;
import com.norrotix.common.widget.ToastEx;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;
import com.norrotix.fingertipapp.bean.UploadResultBean;
import com.norrotix.fingertipapp.ui.bbs.UserProfileDialog;
import com.norrotix.fingertipapp.ui.bbs.gender.SelectItemBean;
import com.norrotix.fingertipapp.utils.UploadUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvenix.adk.CommonPreferences;
import com.dalvenix.adk.net.http.ErrorInfo;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.ext.OnError;
import com.dalvenix.adk.net.http.ext.OnSuccess;
import com.dalvenix.adk.net.http.ext.UICallBack;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.JSONRequest;
import com.dalvenix.adk.net.http.request.RestRequest;
import com.dalvenix.adk.net.http.response.IHttpResponseRunnable;
import com.dalvenix.adk.net.http.response.UIHttpResponseRunnable;
import com.dalvenix.adk.util.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TopicItemDeatilFragment extends BaseListFragment<ForumTopicReply> implements UserProfileDialog.DialogButtonListener{
    public static final String TAG = TopicItemDeatilFragment.class.getSimpleName();
    private ImageButton mBackBtn;
    private ImageButton mAddBtn;
    private TextView mTitleValue;
    private Button mAutoPlay;
    private ImageView mSpeakPop;
    private Button mPressSpeak;
    private TextView mTitle;
    private RelativeLayout mSpeakLayout;
    private RelativeLayout mTopicLayout;
    private ImageButton mTopicBack;
    private Button mPlayBtn;
    private TextView mTopicPalyTime;
    private Button mCommentBtn;
    private TextView mImageNumber;
    private AnimationDrawable animationDrawable;
    private TextView mUserCount;
    private TextView mTimestamp;
    private ImageView mUserIcon;
    private TextView mUsername;
    private Button mPlayTime;

    /**
     * Both helpers are created with the fragment and set to null in onDestroy; the asynchronous
     * callbacks below check for null so they do nothing after teardown.
     */
    private AudioTrackHelper audioTrackHelper = new AudioTrackHelper();
    private AudioRecordHelper audioRecordHelper = new AudioRecordHelper();

    private ForumTopic forumTopic;
    
    /**
     * Guards showLoginingDialog so a second progress dialog is not stacked on the first.
     */
    private boolean mIsProgressDialogShown = false;
    private ProgressDialog mProgressDialog;
    
    private static final int TAKE_PICTURE = 1000;
    private static final int CHOOSE_IMAGE = 1001;
    
    /**
     * Path of the picked or captured picture on local storage, read by BitmapFactory and by the
     * upload.
     */
    private String mLocalImagePath;
    /**
     * Server URL of the uploaded picture, set by UploadImage and cleared after a successful
     * comment; while it is empty, no image entry is posted.
     */
    private String mUploadImageUrls;
    
    /**
     * Holds the picked picture's path and its decoded size, and is null when no picture is
     * attached.
     */
    private SelectItemBean selectItemBean;

    /**
     * Read and decremented in UploadImageTask; nothing shown increments it, so it goes from 0 to
     * -1 and the comment is posted after every upload.
     */
    private int mUploadFileCount = 0;
    /**
     * Server URLs of uploaded recordings for the pending comment; cleared on every comment success
     * or failure so the next reply starts empty.
     */
    private List<String> mOpusUrls = new ArrayList<String>();
    
	/**
	 * Stores the topic as a Serializable argument under INTENT_EXTRA_OBJECT, where ensureUi reads
	 * it back; the arguments survive the fragment being recreated.
	 */
	public static TopicItemDeatilFragment newInstance(ForumTopic forumTopic){
		TopicItemDeatilFragment frgment = new TopicItemDeatilFragment();
		Bundle args = new Bundle();
		args.putSerializable(ConstDef.INTENT_EXTRA_OBJECT, forumTopic);
		frgment.setArguments(args);

		return frgment;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Native codecs are opened here, before any view exists, and are closed in onDestroy in
        // the same order as their helpers are stopped.
        audioTrackHelper.createAudioTrack();
        audioTrackHelper.mJNIDecoder.open();
        
        audioRecordHelper.createAudioRecord();
        audioRecordHelper.mJNIEncoder.open();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
    	// A cached view is still attached to its old parent, and a view can have only one parent,
    	// so it is detached before being returned again.
    	if (mContentView != null) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            setFragmentCached(true);
        } else {
            mContentView = inflater.inflate(R.layout.topic_item_detail_fragment, container, false);
            setFragmentCached(false);
        }
		// Runs on both the cached and the new path, so listeners are bound again and a new adapter
		// is set each time the view is created.
		ensureUi();

        return mContentView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first load of the reply list now that mActivity is available to the request
        // callbacks.
        startTask(false);
    }
    
    @Override
    protected void ensureUi() {
        super.ensureUi();
        // The arguments must carry the topic set by newInstance; its title, user and first content
        // item are read right below.
        forumTopic = (ForumTopic) getArguments().getSerializable(ConstDef.INTENT_EXTRA_OBJECT);
        mBackBtn = (ImageButton)mContentView.findViewById(R.id.back);
        mAddBtn = (ImageButton)mContentView.findViewById(R.id.add);
        
        mTitleValue = (TextView)mContentView.findViewById(R.id.title_text);
        mTitleValue.setText(forumTopic.getTitle());
        mAutoPlay = (Button)mContentView.findViewById(R.id.auto_play);
        mSpeakPop = (ImageView)mContentView.findViewById(R.id.speak_pop);
        mPressSpeak = (Button)mContentView.findViewById(R.id.press_speak);
        mTitle = (TextView)mContentView.findViewById(R.id.title);
        mSpeakLayout = (RelativeLayout)mContentView.findViewById(R.id.speak_layout);
        mTopicLayout = (RelativeLayout)mContentView.findViewById(R.id.topic_layout);
        mTopicBack = (ImageButton)mContentView.findViewById(R.id.topic_back);
        mPlayBtn = (Button)mContentView.findViewById(R.id.topic_play);
        mTopicPalyTime = (TextView)mContentView.findViewById(R.id.topic_play_time);
        mCommentBtn = (Button)mContentView.findViewById(R.id.topic_comment);
        mImageNumber = (TextView)mContentView.findViewById(R.id.image_number);
        
        mTitle.setText(forumTopic.getTitle());
        User user = forumTopic.getUser();
        mUserIcon = (ImageView)mContentView.findViewById(R.id.user_icon);
        if(user != null && !TextUtils.isEmpty(user.getAvatar())){
            ImageLoader.getInstance().displayImage(user.getAvatar(), mUserIcon, mDisplayImageOptions);
        }
        mUsername = (TextView)mContentView.findViewById(R.id.username);
        if(user != null && !TextUtils.isEmpty(user.getName())){
            mUsername.setText(user.getName());
        }
        mPlayTime = (Button)mContentView.findViewById(R.id.play_time);
        // Expects at least one entry in the topic's imgUrls; the first one is the voice post, and
        // its length is shown on the play button.
        mPlayTime.setText(""+forumTopic.getImgUrls()[0].getVoiceLength());
        mUserCount = (TextView)mContentView.findViewById(R.id.count);
        // Shows the visit count followed by a participant label, e.g. 12 becomes "12人参与".
        mUserCount.setText(forumTopic.getVisitCount()+"人参与");
        mTimestamp = (TextView)mContentView.findViewById(R.id.timestamp);
        
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                show();
            }
        });
        
        // The adapter owns reply rows and is released in onDestroy.
        mListAdapter = new TopicItemDetailAdapter(mActivity);
        mListView.setAdapter(mListAdapter);
        mPressSpeak.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press and hold: ACTION_DOWN shows the animated pop-up and starts recording, and
                // ACTION_UP judges the length and stops.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    mSpeakPop.setVisibility(View.VISIBLE);
                    animationDrawable = (AnimationDrawable)mSpeakPop.getBackground();
                    animationDrawable.start();
                    audioRecordHelper.startRecord();
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                	// recordings shorter than one second are rejected
                	if(audioRecordHelper.voiceLenth / 1000 < 1){
                		mSpeakLayout.setVisibility(View.VISIBLE);
                        mTopicLayout.setVisibility(View.GONE);
                		ToastEx.show(mContext, R.string.topic_fail, Toast.LENGTH_SHORT);
                	}else{
	                    mSpeakLayout.setVisibility(View.GONE);
	                    mTopicLayout.setVisibility(View.VISIBLE);
	                    // voiceLenth is divided by 1000 with integer division, so 2500 shows as 2
	                    // and 900 gives 0, which the check above rejects.
	                    mTopicPalyTime.setText(""+audioRecordHelper.voiceLenth / 1000);
                	}
                    
                    mSpeakPop.setVisibility(View.GONE);
                    animationDrawable.stop();
                    audioRecordHelper.stopRecord();
                }
                // Returning false leaves the event unconsumed, so the button still gets its normal
                // pressed-state handling.
                return false;
            }
        });
        
        mPlayTime.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Downloads the topic's first content item again on every tap, then toggles
                // playback of the downloaded file.
                downloadOpus(forumTopic.getImgUrls()[0].getContent());
            }
        });
        mTopicBack.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mTopicLayout.setVisibility(View.GONE);
                mSpeakLayout.setVisibility(View.VISIBLE);
            }
        });
        
        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Toggles playback of the local recording: a playing track is stopped, while a
                // paused or stopped one restarts from audioRecordHelper.fileName.
                if(audioTrackHelper.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING){
                    audioTrackHelper.stopAudioTrack();
                }else if(audioTrackHelper.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED || audioTrackHelper.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED){
                    audioTrackHelper.startAudioTrack(audioRecordHelper.fileName);
                }
            }
        });
        
        mCommentBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                UploadImageTask uploadImageTask = new UploadImageTask();
                // Sends the recorded file for upload; the comment itself is posted only in
                // UploadImageTask.onPostExecute once the URL comes back.
                uploadImageTask.execute(audioRecordHelper.fileName);
            }
        });
        
        hideFooter();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    }
    
    @Override
    protected void doGetData(boolean useCache) {
        JSONObject obj = new JSONObject();
        obj.put("channelId", forumTopic.getChannelId());
        obj.put("id",forumTopic.getId());
        // Asks for comment page mLoadedPage of the base list, 20 replies per page.
        obj.put("commentPage",new Page(mLoadedPage, 20));
        IRequest request = new JSONRequest(UIUtils.generateRequestUrl("/forum/topic/query/whole"), obj.toJSONString(), false);
        request.setMethod("POST");
        HttpClientService.asyn(request, mResponseRunnable);
    }

    @Override
    protected View getContentView() {
        return mContentView;
    }
    
    IHttpResponseRunnable mResponseRunnable = new UIHttpResponseRunnable<ForumTopic>() {
		
		@Override
		protected ForumTopic onParse(byte[] data) {
			// An empty body becomes a null topic, which onUISuccess skips except for removing the
			// loading view.
			return (data == null) ? null : JSON.parseObject(data, ForumTopic.class );
		}

		@Override
		protected void onUISuccess(ForumTopic topic) {
		    
			removeLoadingEmptyView();
			
			if(topic != null){
				// Pages with no comments leave the list as it is.
				if(topic.getComments() != null && topic.getComments().size() > 0){
					// The topic's comment count, not this page's size, decides whether more pages follow.
					onTaskComplete(topic.getComments(), topic.getCommentsCount());
				}
			
				hideFooter();
			}
		     

		}
		
		@Override
		protected void handleResponseNull(String errorMsg) {

			hideFooter();

			mEmptyView.resetNA2NoDataAndTerriblySorry();
			setEmptyView(mEmptyView.getView());
			onPTRRefreshComplete();

			hideFooter();
			
		}

		@Override
		protected void handleNetworkConnectionError(String errorMsg) {
			
			// When rows are already shown, the error goes into the list footer and mIsNoMore is
			// reset so a later scroll can retry; with no rows, the full empty view shows the
			// no-network state.
			if(mListAdapter.getCount() > 0){
				mFooterProgressBar.setVisibility(View.GONE);
				mTxtListFooter.setText(R.string.network_abnormal_status_no_network);
				mIsNoMore = false;
			}else{
				
				hideFooter();
				
				mEmptyView.resetNA2NoNetwork();
				setEmptyView(mEmptyView.getView());
			}
			onPTRRefreshComplete();
		}

		@Override
		protected void handleTimeoutError(String errorMsg) {
			
			// Same split as the network error: a timeout message in the footer when rows exist,
			// otherwise the error-data empty view.
			if(mListAdapter.getCount() > 0){
				mFooterProgressBar.setVisibility(View.GONE);
				mTxtListFooter.setText(R.string.network_abnormal_status_timeout);
				mIsNoMore = false;
			}else{
				
				hideFooter();
				
				mEmptyView.resetNA2ErrorData();
				setEmptyView(mEmptyView.getView());
			}
			onPTRRefreshComplete();
		}


		@Override
		protected void handleRequestError(String errorMsg) {

			removeLoadingEmptyView();

			// Unlike the other handlers, the footer is left alone; the empty view is installed and
			// then switched to the error-data state.
			setEmptyView(mEmptyView.getView());
			mEmptyView.resetNA2ErrorData();	
			onPTRRefreshComplete();
		}
	};
	
	private void downloadOpus(String url){
		HttpUtils http = new HttpUtils();
		// Each download gets a new file name from the current milliseconds, so repeated taps write
		// separate files under /sdcard.
		http.download(url, "/sdcard/"+System.currentTimeMillis()+".opus", true, true, new RequestCallBack<File>() {
            
            @Override
            public void onStart() {
            }
            
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
            
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // The download can finish after onDestroy has set the helper to null; returning
                // here avoids touching a released track.
                if(audioTrackHelper == null){
                    return;
                }
                // Uses the same toggle as the play button, but starts from the downloaded file's
                // path.
                if(audioTrackHelper.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING){
                    audioTrackHelper.stopAudioTrack();
                }else if(audioTrackHelper.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED || audioTrackHelper.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED){
                    audioTrackHelper.startAudioTrack(responseInfo.result.getPath());
                }
            }
            
            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
	}
	
	/**
	 * Success and failure are routed by the annotation id, which must match the action string
	 * passed to RestRequest in doInsertComment.
	 */
	private UICallBack mCommentCallBack = new UICallBack() {

		@OnError(id = "/forum/comment/post")
		public void onCommentFail(int type, int transactionId, ErrorInfo errorInfo) {
			// Clearing the uploaded URLs means a retry needs a fresh upload through the comment
			// button.
			mOpusUrls.clear();
			ToastEx.show(mContext, "评论失败");
		}
		
		@OnSuccess(id = "/forum/comment/post")
		public void onCommentSuccess(int type, int transactionId, ForumTopicReply reply) {
			// The null check on audioRecordHelper stops a late response after onDestroy from
			// building a row.
			if(reply != null && audioRecordHelper != null){
				
			    // Builds a local copy of the reply from the stored profile so it can be shown
			    // without reloading the page.
			    ForumTopicReply topicReply = new ForumTopicReply();
			    User user = new User();
			   
			    // The stored id is narrowed to int through Long.intValue, so ids above
			    // Integer.MAX_VALUE wrap around.
			    user.setId(Long.valueOf(CommonPreferences.getInstance(mContext).getUserId()).intValue());
			    
			    String userIcon = CommonPreferences.getInstance(mContext).getUserAvatar();
			    if (! TextUtils.isEmpty(userIcon)) {
			        user.setAvatar(userIcon);
			    }
			    
			    String stringGender = CommonPreferences.getInstance(mContext).getGender();
			    if (! TextUtils.isEmpty(stringGender)) {
			        // Integer.parseInt throws NumberFormatException if the stored gender is not
			        // numeric.
			        user.setGender(Integer.parseInt(stringGender));
			    }
			    
			    String userName = CommonPreferences.getInstance(mContext).getUserName();
			    if (! TextUtils.isEmpty(userName)) {
			        user.setName(userName);
			    }
			    topicReply.setUser(user);
			    
			    topicReply.setCreated(new Date());
			    
			    TopicContent voiceTopicContent = new TopicContent();
			    // The local echo reads mOpusUrls.get(0), the voice just posted: the list is cleared
			    // after each comment.
			    topicReply.setVoiceUrl(voiceTopicContent.setType("voice")
			            .setContent(mOpusUrls.get(0))
			            .setVoiceLength(audioRecordHelper.voiceLenth / 1000));
			    
			    // The picture is echoed only when both its size and its uploaded URL are known,
			    // the same condition doInsertComment uses.
			    if(selectItemBean != null && !TextUtils.isEmpty(mUploadImageUrls)){
			        TopicContent imgTopicContent = new TopicContent();
		            TopicContent[] imgUrls = {imgTopicContent.setType("img").setContent(mUploadImageUrls)
		                    .setImgWidth(selectItemBean.getImgWidth())
		                    .setImgHeight(selectItemBean.getImgHeight())};
		            topicReply.setImgUrls(imgUrls);
			    }
		        

				// With an empty list, the first page is reloaded from the server instead of
				// appending the local copy.
				if(mListAdapter.getCount() <= 0){
				    startTask(false);
				}else{
					mListAdapter.addEndItem(topicReply);
				}
                mSpeakLayout.setVisibility(View.VISIBLE);
                mTopicLayout.setVisibility(View.GONE);
                // Resets the shared comment state so the next reply starts with no recording URL
                // and no picture.
                mOpusUrls.clear();
                selectItemBean = null;
                mUploadImageUrls = null;
                mImageNumber.setVisibility(View.GONE);
			}

		}
		@Override
		protected void handleNetworkConnectionError(String errorMsg) {
		    mOpusUrls.clear();
		    Toast.makeText(mContext, R.string.network_abnormal_text_no_network, Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void handleTimeoutError(String errorMsg) {
		    mOpusUrls.clear();
		    Toast.makeText(mContext, R.string.network_abnormal_b_timeout, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Posts one voice entry per uploaded URL, each with the current recording's length in seconds,
	 * plus an image entry when a picture was uploaded; a null list shows a prompt instead.
	 */
	private void doInsertComment(List<String> opusUrls, SelectItemBean selectItemBean, String imageUrl){
		
		JSONObject obj = new JSONObject();
        obj.put("channelId", forumTopic.getChannelId());
        obj.put("topicId", forumTopic.getId());
        TopicContents content = new TopicContents();
        if(opusUrls != null){
        	int opusUrlsSize = opusUrls.size();
        	for (int i = 0; i < opusUrlsSize; i++) {
				TopicContent voiceContent = new TopicContent();
				content.addContent(voiceContent.setType("voice").setContent(opusUrls.get(i)).setVoiceLength(audioRecordHelper.voiceLenth / 1000));
			}
        	
        	if(selectItemBean != null && !TextUtils.isEmpty(imageUrl)){
        		TopicContent topicContent = new TopicContent();
        		content.addContent(topicContent.setType("img").setContent(imageUrl)
        				.setImgWidth(selectItemBean.getImgWidth())
        				.setImgHeight(selectItemBean.getImgHeight()));
        	}
        
	        // The content list is serialized to its own JSON string and nested as a string value
	        // inside the outer request object.
	        obj.put("content", JSON.toJSONString(content));
	        // Both the URL path and the action id are the comment endpoint; the action id links
	        // the response to mCommentCallBack's annotations.
	        IRequest request = RestRequest.createJsonRequestAndAction(
	                UIUtils.generateRequestUrl("/forum/comment/post"),
	                "/forum/comment/post",
	                ForumTopicReply.class,
	                null, obj.toJSONString(), false, false
	                );
	        
	        request.setMethod("POST");
	        HttpClientService.asynExt(request, mCommentCallBack);
        }else{
        	ToastEx.show(mContext, "请选择评论内容");
        }
	}
	
    private void showLoginingDialog() {
        if (!mIsProgressDialogShown) {
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setMessage(getString(R.string.uploading));
            // Cancel dismisses the dialog and drops the reference.
            mProgressDialog.setButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
            });
            mProgressDialog.show();
            mIsProgressDialogShown = true;
        }
    }
    
    private void dismissLoginingDialog() {
        // The flag is reset only when a dialog object exists.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mIsProgressDialogShown = false;
        }
    }
    
    private void show(){
    	// This fragment is passed as the DialogButtonListener, so the dialog's choice returns
    	// through onUserProfileSelector.
    	UserProfileDialog userProfileDialog = new UserProfileDialog(this);
    	userProfileDialog.show(getFragmentManager(), UserProfileDialog.TAG);
    }

	// 1 picks from the album, 0 takes a picture with the camera
	@Override
	public void onUserProfileSelector(int which) {
		if(which == 1){
			openAlbum();
		}else if(which == 0){
			tackPicture();
		}
	}

    /**
     * The camera writes to a fixed image.jpg in the external storage root, so each capture
     * overwrites the last one; onActivityResult reads the same path.
     */
    private synchronized void tackPicture() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"image.jpg"));
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }
    
	private void openAlbum(){
	    // ACTION_GET_CONTENT returns a content Uri, which getImagePathByUri turns into a file
	    // path.
	    Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        openAlbumIntent.setType("image/*");
        startActivityForResult(openAlbumIntent, CHOOSE_IMAGE); 
    }
	
	private String getImagePathByUri(Uri uri){
        String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor to the activity's lifecycle. A null cursor, or a uri with
        // no DATA column, gives a null path.
        Cursor actualimagecursor = mActivity.managedQuery(uri,proj,null,null,null);
        if (actualimagecursor == null) {
            return null;
        }
        int actual_image_column_index = actualimagecursor
                .getColumnIndex(MediaStore.Images.Media.DATA);
        if (actual_image_column_index < 0 || !actualimagecursor.moveToFirst()) {
            return null;
        }
        String img_path = actualimagecursor
                .getString(actual_image_column_index);
        return img_path;
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored entirely, leaving any earlier selection
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE:
				mLocalImagePath = Environment.getExternalStorageDirectory()+"/image.jpg";
				break;
			case CHOOSE_IMAGE:
				// The chosen picture's Uri is carried in the result Intent's data.
				Uri originalUri = data.getData(); 
				mLocalImagePath = getImagePathByUri(originalUri);
				if (mLocalImagePath == null) {
					return;
				}
				break;
			default:
				break;
			}
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at half size in each dimension, so a 4000x3000 photo gives 2000x1500, and
			// those halved sizes are what selectItemBean records.
			options.inSampleSize = 2;
			// decodeFile returns null for a missing or unreadable file; the picture is then not
			// taken.
			Bitmap bitmap = BitmapFactory.decodeFile(mLocalImagePath,options);
			if (bitmap == null) {
				ToastEx.show(mContext, "图片读取失败");
				return;
			}
			selectItemBean = new SelectItemBean();
			selectItemBean.setImageUri(mLocalImagePath);
			selectItemBean.setImgWidth(bitmap.getWidth());
			selectItemBean.setImgHeight(bitmap.getHeight());
			// The upload runs in the background, and mUploadImageUrls is set only when it ends; a
			// comment posted before then goes out without the image entry.
			UploadImage uploadImage = new UploadImage();
			uploadImage.execute(mLocalImagePath);
			mImageNumber.setVisibility(View.VISIBLE);
			// At most one picture is attached, so the badge always shows 1.
			mImageNumber.setText("1");
		}
	}
	
    /**
     * Uploads the picture at the given path; a null result leaves mUploadImageUrls unchanged.
     */
    class UploadImage extends AsyncTask<String, Integer, UploadResultBean> {

        @Override
        protected UploadResultBean doInBackground(String... params) {
            return UploadUtil.uploadFile(mActivity, UIUtils.generateRequestUrl("/f/upload"), params[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(UploadResultBean result) {
            super.onPostExecute(result);
            
            if(result != null){
                Log.i(TAG, "image url" + result.getUrl());
                mUploadImageUrls = result.getUrl();
            }
        }
    }
	
	/**
	 * Uploads the recorded audio file passed by the comment button and, on success, adds its URL
	 * and posts the comment.
	 */
	class UploadImageTask extends AsyncTask<String, Integer, UploadResultBean> {

        @Override
        protected UploadResultBean doInBackground(String... params) {
            return UploadUtil.uploadFile(mActivity, UIUtils.generateRequestUrl("/f/upload"), params[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(UploadResultBean result) {
            super.onPostExecute(result);
            
            // A failed upload or a destroyed fragment ends here without posting or toasting.
            if(result != null && audioRecordHelper != null){
            	Log.i(TAG, "OpusUrls url" + result.getUrl());
                mOpusUrls.add(result.getUrl());
                mUploadFileCount--;
                if(mUploadFileCount < 1){
                    doInsertComment(mOpusUrls, selectItemBean, mUploadImageUrls);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recording is stopped before its encoder is closed, and playback is stopped before the
        // track is released and its decoder closed.
        audioRecordHelper.stopRecord();
        audioRecordHelper.mJNIEncoder.close();
        // Setting the helpers to null is what the download, upload and comment callbacks check so
        // they do nothing after teardown.
        audioRecordHelper = null;
        
        audioTrackHelper.stopAudioTrack();
        audioTrackHelper.audioTrack.release();
        audioTrackHelper.mJNIDecoder.close();
        audioTrackHelper = null;
        ((TopicItemDetailAdapter) mListAdapter).release();
    }

}
