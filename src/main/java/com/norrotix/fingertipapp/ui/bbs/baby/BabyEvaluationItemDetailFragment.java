/*
 * Shows one forum topic, with the author header and content blocks above a paged list of replies,
 * and lets the user like it, favourite it, message the author, post a comment with text and
 * images, and answer a single comment. Replies are fetched by POST from the comment list endpoint
 * and passed to the base list through one shared response handler; the owner button reuses that
 * handler with the author's id added. Images picked from the camera or album come back through
 * onActivityResult and are put at the front of the grid's list. When a comment has images, each
 * one is uploaded in its own AsyncTask, and the comment is posted only after the last upload
 * finishes.
 */
package com.norrotix.fingertipapp.ui.bbs.baby;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melridor.xy.domain.forum.ForumTopic;
import com.melridor.xy.domain.forum.ForumTopicReplies;
import com.melridor.xy.domain.forum.ForumTopicReply;
import com.melridor.xy.domain.forum.TopicContent;
import com.melridor.xy.domain.forum.TopicContents;
import com.melridor.xy.domain.user.User;
import com.norrotix.common.base.BaseListFragment;
import com.norrotix.common.widget.ToastEx;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;
import com.norrotix.fingertipapp.bean.UploadResultBean;
import com.norrotix.fingertipapp.ui.bbs.gender.GenderItemDetailAdapter;
import com.norrotix.fingertipapp.ui.bbs.gender.GenderItemMoreActivity;
import com.norrotix.fingertipapp.ui.bbs.gender.MyPmActivity;
import com.norrotix.fingertipapp.ui.bbs.gender.SelectItemAdapter;
import com.norrotix.fingertipapp.ui.bbs.gender.SelectItemBean;
import com.norrotix.fingertipapp.utils.UIUtil;
import com.norrotix.fingertipapp.utils.UploadUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.dalvenix.adk.util.StringUtil;
import com.dalvenix.adk.util.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Rows are ForumTopicReply objects shown by GenderItemDetailAdapter. This class is also the
 * adapter's reply listener and the image grid's remove listener, so both adapters call back into
 * it.
 */
public class BabyEvaluationItemDetailFragment extends BaseListFragment<ForumTopicReply> implements View.OnClickListener, GenderItemDetailAdapter.OnReplayClickListener, SelectItemAdapter.OnRemoveClickListener {

    public static final String TAG = BabyEvaluationItemDetailFragment.class.getSimpleName();
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to know where
     * the image path comes from.
     */
    private static final int TAKE_PICTURE = 1000;
    private static final int CHOOSE_IMAGE = 1001;
    private Button mBackBtn;
    private Button mOwnerBtn;
    private Button mCollection;
    private Button mCommentBtn;
    private Button mReplayBtn;
    private ImageButton mAddBtn;
    private TextView mTitle;
    private ForumTopic mForumTopic;
    private View mHeadView;
    private ImageView mUserIcon;
    private TextView mUsername, mGoodValue, mTimestamp;
    private ImageButton mMessageBtn, mGoodBtn;
    private ListView mImageList;
    private GridView mSelectGridImage;
    private TextView mImageNumber;
    private BabyItemImageAdapter mBabyItemImageAdapter;
    private ImageView mGender;
    private RelativeLayout mCommentLayout;
    private LinearLayout mReplayLayout;
    private EditText mReplayContent;
    /**
     * Id of the topic author, read in init and passed to the private message screen by the message
     * button.
     */
    private int ownerId;
    /**
     * Reply target, stored by onReplayListener and sent by doReplayRequest when the reply button
     * is pressed.
     */
    private long toUserId;
    private long toReplyId;
    /**
     * Channel and topic of the reply target. These shadow nothing in mForumTopic; they are filled
     * only by onReplayListener.
     */
    private int channelId;
    private long topicId;
    /**
     * URLs returned by the image uploads for the comment in progress. It is emptied before each
     * comment starts and after each outcome.
     */
    private List<String> mImageUrs = new ArrayList<String>();
    /**
     * Keeps several upload tasks that start together from opening more than one progress dialog.
     */
    private boolean mIsProgressDialogShown = false;
    private ProgressDialog mProgressDialog;
    private SelectItemAdapter mSelectAdapter;
    private List<SelectItemBean> selectItems;
    /**
     * Number of successful likes added to the server's goodCount for display. After the first
     * success the button is no longer clickable, so it normally stays at 0 or 1.
     */
    private int mTopicIndex;
    private String mLocalImagePath;
    /**
     * Uploads still running for the current comment. It is set to the image count when the comment
     * button is pressed and counted down in UploadImageTask.onPostExecute.
     */
    private int mUploadFileCount = 0;
    protected EditText mCommentContent;

    /**
     * Puts the topic into the fragment arguments as a Serializable. Android keeps arguments across
     * fragment recreation, so onCreate can always read it back.
     */
    public static BabyEvaluationItemDetailFragment newInstance(ForumTopic forumTopic) {
        BabyEvaluationItemDetailFragment fragment = new BabyEvaluationItemDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ConstDef.INTENT_EXTRA_OBJECT, forumTopic);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later method uses mForumTopic, so a fragment made without newInstance would fail
        // here on null arguments.
        mForumTopic = (ForumTopic) getArguments().getSerializable(ConstDef.INTENT_EXTRA_OBJECT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept in a field and reused when the view is created again. A View
        // can have only one parent, so it is first taken off its old one; init runs only the first
        // time.
        if (this.mContentView != null) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        } else {
            this.mContentView = inflater.inflate(R.layout.gender_detail_fragment, container, false);
            init();
        }
        return this.mContentView;
    }

    private void init() {
        // The base class setup runs before any view lookup here. mListView, used below, is not
        // assigned in this class.
        super.ensureUi();
        // The header is inflated without a parent because it is given to the ListView as a header
        // view further down.
        mHeadView = LayoutInflater.from(mContext).inflate(R.layout.baby_evaluation_detail_head_view, null);
        mBackBtn = (Button) mContentView.findViewById(R.id.back);
        mOwnerBtn = (Button) mContentView.findViewById(R.id.owner);
        mCollection = (Button) mContentView.findViewById(R.id.collection);
        mTitle = (TextView) mContentView.findViewById(R.id.title_name);
        mAddBtn = (ImageButton) mContentView.findViewById(R.id.add_btn);
        mAddBtn.setOnClickListener(this);
        // The title comes from the topic passed in arguments, not from the reply list, so it shows
        // before any network call.
        mTitle.setText(mForumTopic.getTitle());
        mBackBtn.setOnClickListener(this);
        mOwnerBtn.setOnClickListener(this);
        mCollection.setOnClickListener(this);

        mCommentContent = (EditText) mContentView.findViewById(R.id.comment_content);
        mCommentBtn = (Button) mContentView.findViewById(R.id.comment_btn);
        mCommentBtn.setOnClickListener(this);
        mUserIcon = (ImageView) mHeadView.findViewById(R.id.user_icon);
        mUsername = (TextView) mHeadView.findViewById(R.id.username);
        mGender = (ImageView) mHeadView.findViewById(R.id.gender_type);
        mTimestamp = (TextView) mHeadView.findViewById(R.id.timestamp);
        mGoodBtn = (ImageButton) mHeadView.findViewById(R.id.good_btn);
        mGoodValue = (TextView) mHeadView.findViewById(R.id.good_text);
        mMessageBtn = (ImageButton) mHeadView.findViewById(R.id.message_btn);
        mMessageBtn.setOnClickListener(this);
        mImageList = (ListView) mHeadView.findViewById(R.id.image_list);
        mBabyItemImageAdapter = new BabyItemImageAdapter(mContext);
        mImageList.setAdapter(mBabyItemImageAdapter);
        // The like button has its own listener rather than going through onClick.
        mGoodBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGoodRequest();
            }
        });
        mListAdapter = new GenderItemDetailAdapter(mContext, this);
        // The header is added before setAdapter, which older Android versions require for ListView
        // headers. Passing false makes it unselectable.
        mListView.addHeaderView(mHeadView, null, false);

        mListView.setAdapter(mListAdapter);

        mListView.setOnItemClickListener(this);
        hideFooter();
        mCommentLayout = (RelativeLayout) mContentView.findViewById(R.id.operation_layout);
        mReplayLayout = (LinearLayout) mContentView.findViewById(R.id.replay_layout);
        mReplayBtn = (Button) mContentView.findViewById(R.id.replay_btn);
        mReplayContent = (EditText) mContentView.findViewById(R.id.replay_content);
        mReplayBtn.setOnClickListener(this);

        mImageNumber = (TextView) mContentView.findViewById(R.id.image_number);
        mSelectGridImage = (GridView) mContentView.findViewById(R.id.select_grid_image);
        // selectItems is the list given to the grid adapter. Code below adds to it and removes
        // from it, then calls notifyDataSetChanged to refresh the grid.
        mSelectAdapter = new SelectItemAdapter(mActivity, this);
        selectItems = new ArrayList<SelectItemBean>();
        mSelectAdapter.setList(selectItems);
        mSelectGridImage.setAdapter(mSelectAdapter);
        mSelectGridImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the last two grid cells are the camera and album entries
                if (mSelectAdapter.getCount() <= 10) {
                    if (position == mSelectAdapter.getCount() - 1) {
                        tackPicture();
                    } else if (position == mSelectAdapter.getCount() - 2) {
                        openAlbum();
                    }
                }
            }
        });
        // This listener replaces the one set earlier with setOnClickListener(this), so onClick
        // never sees add_btn. The button shows or hides the picker grid and hides the keyboard.
        mAddBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIUtil.hideInputKeyboard(mActivity);
                if (mSelectGridImage.getVisibility() == View.GONE) {
                    mSelectGridImage.setVisibility(View.VISIBLE);
                } else {
                    mSelectGridImage.setVisibility(View.GONE);
                }
                mCommentContent.clearFocus();
            }
        });
        // Works with the add button: focusing the text field hides the grid, and opening the grid
        // clears the field's focus, so keyboard and grid do not show together.
        mCommentContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && mSelectGridImage.getVisibility() == View.VISIBLE) {
                    mSelectGridImage.setVisibility(View.GONE);
                }
            }
        });
        User user = mForumTopic.getUser();
        mUsername.setText(user.getName());
        // Gender 1 shows the female icon; any other value shows the male icon.
        if (user.getGender() == 1) {
            mGender.setImageResource(R.drawable.gender_female_icon);
        } else {
            mGender.setImageResource(R.drawable.gender_male_icon);
        }
        mTimestamp.setText(StringUtil.dateToStr(mForumTopic.getCreated()));
        // The count is shown in brackets, for example "(7)", and the like callback updates it the
        // same way.
        mGoodValue.setText("(" + mForumTopic.getGoodCount() + ")");
        if (!TextUtils.isEmpty(user.getAvatar())) {
            ImageLoader.getInstance().displayImage(user.getAvatar(), mUserIcon, mDisplayImageOptions);
        }
        // getTopicContents returns an empty list, not null, when the topic has no entries. In that
        // case the image list is set to an empty list.
        if (getTopicContents(mForumTopic) != null) {
            mBabyItemImageAdapter.setList(getTopicContents(mForumTopic));
        }
        ownerId = user.getId();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the first page of replies once the activity exists. Results arrive in
        // mResponseRunnable.
        startTask(false);
    }

    @Override
    protected void doGetData(boolean isLoadMore) {
        // Both the topic page and the reply page use mLoadedPage with a size of 20. The reply
        // comes back as ForumTopicReplies and is handled by mResponseRunnable.
        JSONObject obj = new JSONObject();
        obj.put("channelId", mForumTopic.getChannelId());
        obj.put("topicId", mForumTopic.getId());
        obj.put("pageNo", mLoadedPage);
        obj.put("pageSize", 20);
        obj.put("replyPageNo", mLoadedPage);
        obj.put("replyPageSize", 20);
        IRequest request = new JSONRequest(UIUtils.generateRequestUrl("/forum/comment/list"), obj.toJSONString(), false);
        request.setMethod("POST");
        HttpClientService.asyn(request, mResponseRunnable);
    }

    private void doOwnerData() {
        // Same request as doGetData plus the topic author's userId. It uses the same response
        // handler, so its result replaces or extends the same list.
        JSONObject obj = new JSONObject();
        obj.put("channelId", mForumTopic.getChannelId());
        obj.put("userId", mForumTopic.getUserId());
        obj.put("topicId", mForumTopic.getId());
        obj.put("pageNo", mLoadedPage);
        obj.put("pageSize", 20);
        obj.put("replyPageNo", mLoadedPage);
        obj.put("replyPageSize", 20);
        IRequest request = new JSONRequest(UIUtils.generateRequestUrl("/forum/comment/list"), obj.toJSONString(), false);
        request.setMethod("POST");
        HttpClientService.asyn(request, mResponseRunnable);
    }

    /**
     * One handler is shared by the normal load and the owner filter. It parses the body with
     * fastjson and routes each outcome to the list, footer or empty view.
     */
    IHttpResponseRunnable mResponseRunnable = new UIHttpResponseRunnable<ForumTopicReplies>() {

        @Override
        protected ForumTopicReplies onParse(byte[] result) {
            // An empty body parses to null, which onUISuccess treats like an empty page.
            return (result == null) ? null : JSON.parseObject(result, ForumTopicReplies.class);
        }

        @Override
        protected void onUISuccess(ForumTopicReplies result) {
            removeLoadingEmptyView();
            // Only a non-empty page reaches onTaskComplete, together with the server total. A null
            // result or zero replies clears the list instead.
            if (result != null && result.getReplies().size() > 0) {
                onTaskComplete(result.getReplies(), result.getTotal().intValue());
            } else {
                clearListData();
            }
            hideFooter();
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
            // If rows are already shown, the error goes into the footer and mIsNoMore is reset so
            // loading more can be tried again. With no rows, the whole list is replaced by the
            // no-network empty view.
            if (mListAdapter.getCount() > 0) {
                mFooterProgressBar.setVisibility(View.GONE);
                mTxtListFooter.setText(R.string.network_abnormal_status_no_network);
                mIsNoMore = false;
            } else {
                hideFooter();
                mEmptyView.resetNA2NoNetwork();
                setEmptyView(mEmptyView.getView());
            }
            onPTRRefreshComplete();
        }

        @Override
        protected void handleTimeoutError(String errorMsg) {
            // Same split as the network error: a footer message when rows exist, otherwise the
            // error-data empty view.
            if (mListAdapter.getCount() > 0) {
                mFooterProgressBar.setVisibility(View.GONE);
                mTxtListFooter.setText(R.string.network_abnormal_status_timeout);
                mIsNoMore = false;
            } else {
                hideFooter();
                mEmptyView.resetNA2ErrorData();
                setEmptyView(mEmptyView.getView());
            }
            onPTRRefreshComplete();
        }

        @Override
        protected void handleRequestError(String errorMsg) {
            removeLoadingEmptyView();
            setEmptyView(mEmptyView.getView());
            mEmptyView.resetNA2ErrorData();
            onPTRRefreshComplete();
        }
    };

    private List<SelectItemBean> getImageUrls(ForumTopic forumTopic) {
        List<SelectItemBean> list = null;
        if (forumTopic.getImgUrls() != null) {
            TopicContent[] topicContents = forumTopic.getImgUrls();
            list = new LinkedList<SelectItemBean>();
            for (TopicContent topicContent : topicContents) {
                if (topicContent.getImgHeight() != null && topicContent.getImgWidth() != null) {
                    list.add(new SelectItemBean(topicContent.getContent(), Integer.valueOf(topicContent.getImgWidth().intValue()), Integer.valueOf(topicContent.getImgHeight().intValue())));
                }
            }
        }
        return list;
    }

    /**
     * Rebuilds the topic's content blocks for the header adapter. Image entries are kept only when
     * both width and height are present, text entries are kept as text, and any other type is
     * dropped. Example: entries img (with size), img (no height), text give a list of two: the
     * first image and the text.
     */
    private List<TopicContent> getTopicContents(ForumTopic forumTopic) {
        TopicContent[] topicContents;
        List<TopicContent> topicContentList = new ArrayList<TopicContent>();
        if (forumTopic.getImgUrls() != null) {
            topicContents = forumTopic.getImgUrls();
            for (TopicContent content : topicContents) {
                if (content.getType().equals("img") && content.getImgHeight() != null && content.getImgWidth() != null) {
                    topicContentList.add(new TopicContent().setContent(content.getContent())
                            .setImgHeight(content.getImgHeight()).setImgWidth(content.getImgWidth())
                            .setType("img"));
                } else if (content.getType().equals("text")) {
                    topicContentList.add(new TopicContent().setType("text").setContent(content.getContent()));
                }
            }
        }

        return topicContentList;
    }

    /**
     * 话题点赞请求
     */
    private void doGoodRequest() {
        JSONObject obj = new JSONObject();
        obj.put("channelId", mForumTopic.getChannelId());
        obj.put("id", mForumTopic.getId());
        // The action id passed here must match the @OnSuccess and @OnError ids in mUICallBack,
        // which is how the result reaches those methods. The reply type is Status.
        IRequest ir = RestRequest.createJsonRequestAndAction(UIUtils.generateRequestUrl("/forum/topic/good"), "/forum/topic/good", com.melridor.xy.domain.Status.class, null, obj.toJSONString(), false, false);
        ir.setMethod("POST");
        HttpClientService.asynExt(ir, mUICallBack);
    }

    /**
     * 发表评论
     * content 调用图片上传接口
     */
    private void doInsertComment(List<String> imageUrls) {
        // The request is built before validation; nothing is sent when there are no images and no
        // text.
        JSONObject obj = new JSONObject();
        obj.put("channelId", mForumTopic.getChannelId());
        obj.put("topicId", mForumTopic.getId());
        TopicContents topicContents = new TopicContents();
        // Only a null list together with empty text is rejected. That case comes from a comment
        // button press with no images selected.
        if (imageUrls == null && TextUtils.isEmpty(mCommentContent.getText().toString())) {
            ToastEx.show(mContext, "请选择评论内容");
        } else {
            if (imageUrls != null) {
                int size = imageUrls.size();
                // The i-th uploaded URL gets its width and height from the i-th selected grid
                // item. Images go first, and the text block, if any, is appended after them.
                for (int i = 0; i < size; i++) {
                    topicContents.addContent(new TopicContent().
                            setType("img").
                            setContent(imageUrls.get(i)).
                            setImgWidth(((SelectItemBean) mSelectAdapter.getList().get(i)).getImgWidth().longValue()).
                            setImgHeight(((SelectItemBean) mSelectAdapter.getList().get(i)).getImgHeight().longValue()));
                }
            }
            if (!TextUtils.isEmpty(mCommentContent.getText().toString())) {
                topicContents.addContent(new TopicContent().setType("text").setContent(mCommentContent.getText().toString()));
            }
            // content is sent as a JSON string holding the serialized TopicContents.
            // doReplayRequest puts the object itself into the request instead.
            obj.put("content", JSON.toJSONString(topicContents));
            IRequest request = RestRequest.createJsonRequestAndAction(UIUtils.generateRequestUrl("/forum/comment/post"), "/forum/comment/post", ForumTopicReply.class, null, obj.toJSONString(), false, false);
            request.setMethod("POST");
            HttpClientService.asynExt(request, mCommentCallBack);
        }

    }

    private UICallBack mUICallBack = new UICallBack() {

        @OnError(id = "/forum/topic/good")
        public void onGoodFail(int iFrom, int iTransactionId, ErrorInfo errorInfo) {
        }

        @OnSuccess(id = "/forum/topic/good")
        public void onGoodSuccess(int iFrom, int iTransactionId, com.melridor.xy.domain.Status result) {
            // On success the shown count becomes goodCount + mTopicIndex. For example goodCount 7
            // becomes "(8)", and the button switches to the selected icon and stops taking clicks.
            if (result != null && mForumTopic != null) {
                mTopicIndex++;
                mGoodValue.setText("(" + (mForumTopic.getGoodCount() + mTopicIndex) + ")");
                mGoodBtn.setImageResource(R.drawable.good_selected);
                mGoodBtn.setClickable(false);
            }
        }

        protected void handleNetworkConnectionError(String errorMessage) {
            Toast.makeText(mContext, R.string.network_abnormal_text_no_network, Toast.LENGTH_SHORT).show();
        }

        protected void handleTimeoutError(String errorMessage) {
            Toast.makeText(mContext, R.string.network_abnormal_b_timeout, Toast.LENGTH_SHORT).show();
        }
    };

    private UICallBack mCommentCallBack = new UICallBack() {

        @OnError(id = "/forum/comment/post")
        public void onCommentFail(int iFrom, int iTransactionId, ErrorInfo errorInfo) {
            // Clears the uploaded URLs so the next comment starts from an empty list. Network and
            // timeout errors below do the same.
            ToastEx.show(mContext, "评论失败");
            dismissLoginingDialog();
            mImageUrs.clear();
        }

        @OnSuccess(id = "/forum/comment/post")
        public void onCommentSuccess(int iFrom, int iTransactionId, ForumTopicReply result) {
            if (result != null) {
                ToastEx.show(mContext, "评论成功");
                // The reply list is cleared and loaded again so the new comment shows. The picker,
                // counter and text field are then reset.
                clearListData();
                dismissLoginingDialog();
                startTask(true);
                mSelectGridImage.setVisibility(View.GONE);
                mImageNumber.setVisibility(View.GONE);
                mCommentContent.setText("");
                // Uploaded URLs and the selected images in the grid are cleared so they are not
                // attached to the next comment.
                mImageUrs.clear();
                // Runs count minus 2 times, always removing the item at index 0, which takes out
                // every picked image and leaves the two trailing cells. Example: 3 images give a
                // count of 5, so i takes the values 3, 2 and 1, and three items are removed.
                for (int i = mSelectAdapter.getCount() - 2; i > 0; i--) {
                    selectItems.remove(mSelectAdapter.getItem(0));
                }
                mSelectAdapter.notifyDataSetChanged();
                UIUtil.hideInputKeyboard(mActivity);
            }
        }

        protected void handleNetworkConnectionError(String errorMessage) {
            dismissLoginingDialog();
            mImageUrs.clear();
            Toast.makeText(mContext, R.string.network_abnormal_text_no_network, Toast.LENGTH_SHORT).show();
        }

        protected void handleTimeoutError(String errorMessage) {
            dismissLoginingDialog();
            mImageUrs.clear();
            Toast.makeText(mContext, R.string.network_abnormal_b_timeout, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListAdapter != null) {
            // The tapped row maps to adapter item position minus 2, and position minus 1 is passed
            // on as the index to the detail screen.
            GenderItemMoreActivity.goToThisActivity(mActivity, (ForumTopicReply) mListAdapter.getItem(position - 2), (position - 1));
        }
    }

    @Override
    protected View getContentView() {
        return this.mContentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_btn:
                MyPmActivity.goToThisActivity(mContext, ownerId);
                break;
            case R.id.back:
                mActivity.finish();
                break;
            case R.id.comment_btn:
                // The list size minus 2 is used as the number of picked images. One upload task
                // starts for each, and each task counts the shared counter down when it finishes.
                mUploadFileCount = (mSelectAdapter.getList().size() - 2);
                mImageUrs.clear();
                if (mUploadFileCount > 0) {
                    for (int i = 0, size = mUploadFileCount; i < size; i++) {
                        UploadImageTask mUploadImageTask = new UploadImageTask();
                        mUploadImageTask.execute(((SelectItemBean) mSelectAdapter.getList().get(i)).getImageUri());
                    }
                } else {
                    // With no images the comment is posted at once. doInsertComment then refuses
                    // it if the text field is also empty.
                    doInsertComment(null);
                }
                break;
            case R.id.owner:
                doOwnerData();
                break;
            case R.id.collection:
                doCollectionRequest();
                break;
            case R.id.replay_btn:
                // Uses the target stored by the last onReplayListener call. These fields keep
                // their values after a reply is sent.
                doReplayRequest(channelId, topicId, toReplyId);
                break;
        }
    }

    @Override
    public void onReplayListener(int channelId, long topicId, long toReplyId, User user, long toUserId) {
        mCommentLayout.setVisibility(View.GONE);
        mReplayLayout.setVisibility(View.VISIBLE);
        mReplayContent.setHint("回复" + user.getName());
        this.channelId = channelId;
        this.topicId = topicId;
        this.toReplyId = toReplyId;
        this.toUserId = toUserId;
    }

    private void doReplayRequest(int channelId, long topicId, long toReplyId) {
        JSONObject obj = new JSONObject();
        obj.put("channelId", channelId);
        obj.put("topicId", topicId);
        obj.put("toReplyId", toReplyId);
        obj.put("toUserId", toUserId);
        // The request object is filled before the empty check; nothing is sent if the reply text
        // is empty.
        if (TextUtils.isEmpty(mReplayContent.getText().toString())) {
            ToastEx.show(mContext, "请输入回复内容");
        } else {
            // The reply body is a single text block. The object is passed directly, so fastjson
            // writes it as nested JSON rather than a string.
            obj.put("content", new TopicContents().addContent(new TopicContent().setType("text").setContent(mReplayContent.getText().toString())));
            IRequest ir = RestRequest.createJsonRequestAndAction(UIUtils.generateRequestUrl("/forum/reply/post"), "/forum/reply/post", ForumTopicReply.class, null, obj.toJSONString(), false, false);
            ir.setMethod("POST");
            HttpClientService.asynExt(ir, mReplayCallBack);
        }
    }

    private UICallBack mReplayCallBack = new UICallBack() {

        @OnError(id = "/forum/reply/post")
        public void onRepalyFail(int iFrom, int iTransactionId, ErrorInfo errorInfo) {
            ToastEx.show(mContext, "回复失败");
        }

        @OnSuccess(id = "/forum/reply/post")
        public void onReplaySuccess(int iFrom, int iTransactionId, ForumTopicReply result) {
            if (result != null) {
                clearListData();
                ToastEx.show(mContext, "回复成功");
                // Only a successful reply switches back to the comment bar; on failure the reply
                // bar stays open with its text.
                mReplayLayout.setVisibility(View.GONE);
                mCommentLayout.setVisibility(View.VISIBLE);
                startTask(false);
            }
        }

        protected void handleNetworkConnectionError(String errorMessage) {
            Toast.makeText(mContext, R.string.network_abnormal_text_no_network, Toast.LENGTH_SHORT).show();
        }

        protected void handleTimeoutError(String errorMessage) {
            Toast.makeText(mContext, R.string.network_abnormal_b_timeout, Toast.LENGTH_SHORT).show();
        }


    };

    private void doCollectionRequest() {
        JSONObject obj = new JSONObject();
        obj.put("channelId", mForumTopic.getChannelId());
        obj.put("topicId", mForumTopic.getId());
        // Adds the topic to the user's favourites. The action id ties the result to
        // mCollectionCallback's annotated methods.
        IRequest ir = RestRequest.createJsonRequestAndAction(UIUtils.generateRequestUrl("/user/topic/favorite/insert"), "/user/topic/favorite/insert", com.melridor.xy.domain.Status.class, null, obj.toJSONString(), false, false);
        ir.setMethod("POST");
        HttpClientService.asynExt(ir, mCollectionCallback);
    }

    private UICallBack mCollectionCallback = new UICallBack() {

        @OnError(id = "/user/topic/favorite/insert")
        public void onRepalyFail(int iFrom, int iTransactionId, ErrorInfo errorInfo) {
            ToastEx.show(mContext, "收藏帖子失败");
        }

        @OnSuccess(id = "/user/topic/favorite/insert")
        public void onReplaySuccess(int iFrom, int iTransactionId, com.melridor.xy.domain.Status result) {
            if (result != null) {
                ToastEx.show(mContext, "收藏帖子成功");
            }
        }

        protected void handleNetworkConnectionError(String errorMessage) {
            Toast.makeText(mContext, R.string.network_abnormal_text_no_network, Toast.LENGTH_SHORT).show();
        }

        protected void handleTimeoutError(String errorMessage) {
            Toast.makeText(mContext, R.string.network_abnormal_b_timeout, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onRemoveClickListener(int position) {
        // Removes the picked image at the tapped position and updates the counter, which is hidden
        // when no images are left.
        selectItems.remove(mSelectAdapter.getItem(position));
        mSelectAdapter.notifyDataSetChanged();
        if ((mSelectAdapter.getCount() - 2) == 0) {
            mImageNumber.setVisibility(View.GONE);
        }
        mImageNumber.setText(((mSelectAdapter.getCount() - 2)) + "");
    }

    private synchronized void tackPicture() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to one fixed file on external storage. onActivityResult builds the
        // same path for TAKE_PICTURE, so these two must stay in step.
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    private void openAlbum() {
        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        openAlbumIntent.setType("image/*");
        startActivityForResult(openAlbumIntent, CHOOSE_IMAGE);
    }

    @SuppressWarnings("deprecation")
    private String getImagePathByUri(Uri uri) {
        String[] imgs = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor to the activity's lifecycle. The file path is read from the
        // DATA column of the first row.
        Cursor cursor = mActivity.managedQuery(uri, imgs, null, null, null);
        int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(index);
    }

    private void showLoginingDialog() {
        // Several upload tasks call this in onPreExecute, and the flag lets only the first one
        // create and show a dialog.
        if (!mIsProgressDialogShown) {
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setMessage(getString(R.string.uploading));
            mProgressDialog.setButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    // The cancel button only closes the dialog and drops the reference; it does
                    // not stop uploads already running.
                    if (null != mProgressDialog) {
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
        // The flag is cleared only when a dialog object still exists.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mIsProgressDialogShown = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so cancelling the camera or album adds
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    mLocalImagePath = Environment.getExternalStorageDirectory() + "/image.jpg";
                    break;
                case CHOOSE_IMAGE:
                    Uri originalUri = data.getData();
                    mLocalImagePath = getImagePathByUri(originalUri);
                    break;
            }
            SelectItemBean selectItemBean = new SelectItemBean();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding at half size gives width and height at half the original. For example a
            // 4000x3000 photo is stored as 2000x1500, and these numbers are later sent as the
            // image size of the comment.
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(mLocalImagePath, options);
            // A file that cannot be decoded is not added and the counter stays as it was.
            if (bitmap == null) {
                return;
            }
            selectItemBean.setImageUri(mLocalImagePath);
            selectItemBean.setImgWidth(bitmap.getWidth());
            selectItemBean.setImgHeight(bitmap.getHeight());
            addItem(selectItems, selectItemBean);
            // The counter shows the number of picked images, taken as the adapter count minus 2.
            if ((mSelectAdapter.getCount() - 2) == 0) {
                mImageNumber.setVisibility(View.GONE);
            } else {
                mImageNumber.setVisibility(View.VISIBLE);
                mImageNumber.setText(((mSelectAdapter.getCount() - 2)) + "");
            }
        }
    }

    private void addItem(List<SelectItemBean> group, SelectItemBean selectItemBean) {
        // New images go to the front, so the camera and album cells stay at the end of the grid
        // where the click handler expects them.
        group.add(0, selectItemBean);
        mSelectAdapter.notifyDataSetChanged();

    }

    /**
     * Uploads one local file per task. doInBackground runs on a worker thread, while onPreExecute
     * and onPostExecute run on the main thread, so the shared counter and URL list are changed
     * only on the main thread.
     */
    class UploadImageTask extends AsyncTask<String, Integer, UploadResultBean> {

        @Override
        protected UploadResultBean doInBackground(String... params) {
            // Posts the file at params[0] to the upload endpoint. A null result counts as a failed
            // upload.
            return UploadUtil.uploadFile(mActivity, UIUtils.generateRequestUrl("/f/upload"), params[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoginingDialog();
        }

        @Override
        protected void onPostExecute(UploadResultBean result) {
            super.onPostExecute(result);
            if (result != null) {
                Log.i(TAG, "image url" + result.getUrl());
                mImageUrs.add(result.getUrl());
            }
            // Every finished upload decrements the counter, whether it succeeded or not.
            mUploadFileCount--;
            // When the counter reaches zero the collected URLs are posted; mImageUrs keeps the
            // order in which uploads finished, which may differ from the order of the selected
            // images. If any upload failed, the dialog is closed and nothing is posted.
            if (mUploadFileCount < 1) {
                // The comment is posted only if every picked image returned a URL. With 3 images
                // and one failure, 2 URLs against 3 images shows the upload-failed message
                // instead.
                if (mImageUrs.size() == mSelectAdapter.getList().size() - 2) {
                    doInsertComment(mImageUrs);
                } else {
                    dismissLoginingDialog();
                    mImageUrs.clear();
                    ToastEx.show(mContext, "图片上传失败");
                }
            }
        }
    }
}
