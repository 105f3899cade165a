/*
 * Shows one forum topic with its author header, its content pictures and text, and a paged list of
 * comments, and lets the user like, favorite, comment with pictures, reply to a comment, filter to
 * the author's comments and message the author. Loading begins in onActivityCreated, which goes
 * through the base class to doGetData; mTopicResponseRunnable then fills the header and hands the
 * comments to the list. For a comment, pictures from the camera or album enter selectItems through
 * onActivityResult. The comment button starts one UploadImageTask per picture, collects the
 * returned URLs in mImageUrs, and calls doInsertComment only after every task has finished.
 * Replies go in two steps: the list adapter calls onReplayListener, which stores the target ids
 * and swaps the bottom bar, and the reply button then sends them.
 */
package com.norrotix.fingertipapp.ui.bbs.gender;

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
import com.melridor.xy.domain.Page;
import com.melridor.xy.domain.Status;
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
import com.norrotix.fingertipapp.ui.bbs.baby.BabyItemImageAdapter;
import com.norrotix.fingertipapp.utils.UIUtil;
import com.norrotix.fingertipapp.utils.UploadUtil;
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
import com.dalvenix.adk.util.StringUtil;
import com.dalvenix.adk.util.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class GenderItemDetailFragment extends BaseListFragment<ForumTopicReply> implements View.OnClickListener, GenderItemDetailAdapter.OnReplayClickListener, SelectItemAdapter.OnRemoveClickListener {

    /**
     * Used as the log tag when an uploaded image URL is logged.
     */
    public static final String TAG = GenderItemDetailFragment.class.getSimpleName();

    private TextView mUsername;
    private TextView mGoodValue;
    private TextView mTimestamp;
    private TextView mImageNumber;
    /**
     * Starts as the topic passed to newInstance and is replaced by the server's full copy once the
     * topic query succeeds, so later requests and the like count use the loaded data.
     */
    private ForumTopic mForumTopic;
    private ImageButton mGoodBtn;
    private Button mCollection;
    private Button mOwnerBtn;
    private Button mCommentBtn;
    private ImageButton mAddBtn;
    private Button mReplayBtn;
    private Button mBackBtn;
    private TextView mTitle;
    private ImageView mGender;
    private ImageView mUserIcon;
    private ListView mImageList;
    private GridView mSelectGridImage;
    private LinearLayout mReplayLayout;
    private RelativeLayout mCommentLayout;
    private BabyItemImageAdapter itemImageAdapter;
    private SelectItemAdapter mSelectAdapter;
    private ImageButton mMessageBtn;
    private EditText mReplayContent;
    protected EditText mCommentContent;
    /**
     * True while the full topic is shown. The owner button flips it to false when it switches the
     * list to the author's comments, and back to true when it reloads the whole topic.
     */
    private boolean isOwner = true;
    private View mHeadView;
    /**
     * channelId, topicId, toReplyId and toUserId hold the reply target set by onReplayListener.
     * The reply button reads them, so they must be set before it is pressed.
     */
    private int channelId;
    /**
     * Counts successful likes in this screen. It is added to the server's good count, because the
     * topic object itself is not updated after a like.
     */
    private int mTopicIndex;
    private long topicId;
    private long toReplyId;
    private long toUserId;
    /**
     * The author's user id, taken from the loaded topic. The message button opens the private
     * message screen with it, so it stays 0 until the topic query succeeds.
     */
    private int ownerId;
    private ProgressDialog mProgressDialog;
    /**
     * Pictures picked for the next comment, shared with mSelectAdapter. Counts throughout the
     * class subtract 2 from the adapter's size, because the grid click handler maps the last two
     * positions to the camera and the album.
     */
    private List<SelectItemBean> selectItems;

    /**
     * Request codes for startActivityForResult. onActivityResult switches on them to know where
     * the picked picture came from.
     */
    private static final int TAKE_PICTURE = 1000;
    private static final int CHOOSE_IMAGE = 1001;

    /**
     * Stops several upload tasks from each opening their own progress dialog when a comment has
     * more than one picture.
     */
    private boolean mIsProgressDialogShown = false;
    private String mLocalImagePath;
    /**
     * The file that the camera app writes the photo to. It is kept in saved state because
     * onActivityResult reads it after the camera returns.
     */
    private String mCameraImagePath;
    /**
     * Number of uploads still running. Each finished task decrements it, and the comment is sent
     * when it drops below 1.
     */
    private int mUploadFileCount = 0;
    /**
     * URLs returned by finished uploads, in completion order. It is cleared before each send and
     * after every success or failure of the comment post.
     */
    private List<String> mImageUrs = new ArrayList<>();

    /**
     * The topic travels in the fragment arguments so that it survives re-creation, and onCreate
     * reads it back under the same key.
     */
    public static GenderItemDetailFragment newInstance(ForumTopic forumTopic) {
        GenderItemDetailFragment fragment = new GenderItemDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ConstDef.INTENT_EXTRA_OBJECT, forumTopic);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mForumTopic = (ForumTopic) getArguments().getSerializable(ConstDef.INTENT_EXTRA_OBJECT);
        if (savedInstanceState != null) {
            // The screen may be rebuilt while the camera is open.
            mCameraImagePath = savedInstanceState.getString("cameraImagePath");
        }
    }

    /**
     * Saves the pending camera file path so that onActivityResult still knows it if the fragment
     * is rebuilt while the camera app is open.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImagePath", mCameraImagePath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated and wired only once. When it is reused, it is first detached from
        // its old parent, because Android throws if a view that already has a parent is added to a
        // new container.
        if (mContentView != null) {
            if (mContentView.getParent() != null) {
                ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            }
        } else {
            mContentView = inflater.inflate(R.layout.gender_detail_fragment, container, false);
            init();
        }
        return mContentView;
    }

    /**
     * Looks up the views of the content layout and of the list header, and wires their listeners.
     * It requires mForumTopic to be set, because the title is read from it, and it runs only on
     * the first onCreateView.
     */
    private void init() {
        super.ensureUi();
        // The header holds the author row, the like button and the topic's content list. It
        // scrolls with the comments because it is added to mListView as a header.
        mHeadView = LayoutInflater.from(mContext).inflate(R.layout.gender_detail_head_view, null);
        mBackBtn = (Button) mContentView.findViewById(R.id.back);
        mOwnerBtn = (Button) mContentView.findViewById(R.id.owner);
        mCollection = (Button) mContentView.findViewById(R.id.collection);
        mTitle = (TextView) mContentView.findViewById(R.id.title_name);
        mAddBtn = (ImageButton) mContentView.findViewById(R.id.add_btn);
        mAddBtn.setOnClickListener(this);
        mTitle.setText(mForumTopic.getTitle());
        mBackBtn.setOnClickListener(this);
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
        itemImageAdapter = new BabyItemImageAdapter(mActivity);
        mImageList.setAdapter(itemImageAdapter);
        mGoodBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGoodRequest();
            }
        });
        mListAdapter = new GenderItemDetailAdapter(mContext, this);
        // The header is added before setAdapter, because older Android ListView versions reject
        // headers added after an adapter is set. The false argument keeps the header from being
        // selectable.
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
        mSelectAdapter = new SelectItemAdapter(mActivity, this);
        selectItems = new ArrayList<SelectItemBean>();
        mSelectAdapter.setList(selectItems);
        mSelectGridImage.setAdapter(mSelectAdapter);
        // Tapping the last cell opens the camera and tapping the one before it opens the album.
        // With the count check at 10, picking stops at nine pictures: for example, with nine
        // picked the count is 11 and taps are ignored.
        mSelectGridImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mSelectAdapter.getCount() <= 10) {
                    if (position == mSelectAdapter.getCount() - 1) {
                        tackPicture();
                    } else if (position == mSelectAdapter.getCount() - 2) {
                        openAlbum();
                    }
                }
            }
        });
        // This listener replaces the one set on mAddBtn earlier, so the add button toggles the
        // picture grid here rather than going through onClick.
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.hideInputKeyboard(mActivity);
                if (mSelectGridImage.getVisibility() == View.GONE) {
                    mSelectGridImage.setVisibility(View.VISIBLE);
                } else {
                    mSelectGridImage.setVisibility(View.GONE);
                }
                // Clearing focus from the comment field lets the focus listener below hide the
                // grid again the next time the field is tapped.
                mCommentContent.clearFocus();
            }
        });
        // Hides the picture grid when the comment field gets focus, so the grid and the keyboard
        // are not shown at the same time.
        mCommentContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mSelectGridImage.getVisibility() == View.VISIBLE) {
                        mSelectGridImage.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The first press loads only the topic author's comments through doOwnerData. The next
        // press clears the list and reloads the whole topic, and the button background follows the
        // current mode.
        mOwnerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOwner) {
                    doOwnerData();
                    mOwnerBtn.setBackgroundResource(R.drawable.button2_pressed);
                    isOwner = false;
                } else {
                    if (mListAdapter.getCount() > 0) {
                        mListAdapter.clearList();
                    }
                    doGetData(false);
                    isOwner = true;
                    mOwnerBtn.setBackgroundResource(R.drawable.button2_normal);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first load through the base class, which leads to doGetData. The view is
        // already built by then, because onCreateView runs before onActivityCreated.
        startTask(false);
    }

    /**
     * Posts the topic id and channel with two page descriptors, both on the current page: comments
     * in pages of 20, and replies per comment in pages of 3. mTopicResponseRunnable handles the
     * answer.
     */
    @Override
    protected void doGetData(boolean useCache) {
        JSONObject obj = new JSONObject();
        obj.put("channelId", mForumTopic.getChannelId());
        obj.put("id", mForumTopic.getId());
        obj.put("commentPage", new Page(mLoadedPage, 20));
        obj.put("replyPage", new Page(mLoadedPage, 3));
        IRequest request = new JSONRequest(UIUtils.generateRequestUrl("/forum/topic/query/whole"), obj.toJSONString(), false);
        request.setMethod("POST");
        HttpClientService.asyn(request, mTopicResponseRunnable);
    }

    /**
     * Asks for the comments of the topic's author only, with the same page sizes as doGetData but
     * always the first page of replies. The answer goes to mResponseRunnable, which replaces the
     * list contents.
     */
    private void doOwnerData() {
        JSONObject obj = new JSONObject();
        obj.put("channelId", mForumTopic.getChannelId());
        obj.put("userId", mForumTopic.getUserId());
        obj.put("topicId", mForumTopic.getId());
        obj.put("pageNo", mLoadedPage);
        obj.put("pageSize", 20);
        obj.put("replyPageNo", 1);
        obj.put("replyPageSize", 3);
        IRequest request = new JSONRequest(UIUtils.generateRequestUrl("/forum/comment/list"), obj.toJSONString(), false);
        request.setMethod("POST");
        HttpClientService.asyn(request, mResponseRunnable);
    }

    /**
     * Converts every content entry that has both a width and a height into a picker item, whatever
     * its type. Returns null when the topic has no content array, and an empty list when no entry
     * has both sizes.
     */
    private List<SelectItemBean> getImageUrls(ForumTopic forumTopic) {
        List<SelectItemBean> imagesBeans = null;
        if (forumTopic.getImgUrls() != null) {
            TopicContent[] imgUrls = forumTopic.getImgUrls();
            imagesBeans = new LinkedList<SelectItemBean>();
            for (TopicContent imgContent : imgUrls) {
                if (imgContent.getImgHeight() != null && imgContent.getImgWidth() != null) {
                    imagesBeans.add(new SelectItemBean(imgContent.getContent(), imgContent.getImgWidth().intValue(), imgContent.getImgHeight().intValue()));
                }
            }
        }
        return imagesBeans;
    }

    /**
     * Builds fresh copies of the topic's content entries for the image adapter. Image entries are
     * copied only when both sizes are present, text entries are copied as they are, and any other
     * type is dropped.
     */
    private List<TopicContent> getTopicContents(ForumTopic forumTopic) {
        List<TopicContent> contents = new ArrayList<>();
        if (forumTopic.getImgUrls() != null) {
            TopicContent[] imgUrls = forumTopic.getImgUrls();
            for (TopicContent imgContent : imgUrls) {
                if (imgContent.getType().equals("img") && imgContent.getImgHeight() != null && imgContent.getImgWidth() != null) {
                    contents.add(new TopicContent().setContent(imgContent.getContent())
                        .setImgHeight(imgContent.getImgHeight())
                        .setImgWidth(imgContent.getImgWidth()).setType("img"));

                } else if (imgContent.getType().equals("text")) {
                    contents.add(new TopicContent().setType("text")
                        .setContent(imgContent.getContent()));

                }
            }
        }
        return contents;
    }

    /**
     * 点赞
     */
    private void doGoodRequest() {
        // Sends the like for this topic. mUICallBack matches the result by the action id
        // "/forum/topic/good".
        JSONObject obj = new JSONObject();
        obj.put("channelId", mForumTopic.getChannelId());
        obj.put("id", mForumTopic.getId());
        IRequest ir = RestRequest.createJsonRequestAndAction(UIUtils.generateRequestUrl("/forum/topic/good"),
            "/forum/topic/good", Status.class, null, obj.toJSONString(), false, false);
        ir.setMethod("POST");
        HttpClientService.asynExt(ir, mUICallBack);
    }

    /**
     * 评论
     */
    private void doInsertComment(List<String> mUrsList) {
        // mUrsList holds the uploaded image URLs, or is null when there are no pictures. A comment
        // with neither pictures nor text is refused with a toast before any request is sent.
        JSONObject obj = new JSONObject();
        obj.put("channelId", mForumTopic.getChannelId());
        obj.put("topicId", mForumTopic.getId());
        TopicContents contents = new TopicContents();
        if (mUrsList == null && TextUtils.isEmpty(mCommentContent.getText().toString())) {
            ToastEx.show(mContext, "请选择评论内容");
        } else {
            if (mUrsList != null) {
                int imageSize = mUrsList.size();
                for (int i = 0; i < imageSize; i++) {
                    // URL i is paired with the sizes of picker item i, so the URL list and the
                    // picker list are read at the same index. Image entries come first and the
                    // text entry, if any, follows them.
                    contents.addContent(new TopicContent().setType("img")
                        .setContent(mUrsList.get(i))
                        .setImgWidth(mSelectAdapter.getList().get(i).getImgWidth().longValue())
                        .setImgHeight(mSelectAdapter.getList().get(i).getImgHeight().longValue()));
                }
            }
            if (!TextUtils.isEmpty(mCommentContent.getText().toString())) {
                contents.addContent(new TopicContent().setType("text")
                    .setContent(mCommentContent.getText().toString()));
            }
            // The contents object is stored as a JSON string inside the outer JSON body, not as a
            // nested object.
            obj.put("content", JSON.toJSONString(contents));
            IRequest request = RestRequest.createJsonRequestAndAction(UIUtils.generateRequestUrl("/forum/comment/post"),
                "/forum/comment/post", ForumTopicReply.class, null, obj.toJSONString(), false, false);
            request.setMethod("POST");
            HttpClientService.asynExt(request, mCommentCallBack);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected View getContentView() {
        return mContentView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.message_btn:
                MyPmActivity.goToThisActivity(mContext, ownerId);
                break;
            case R.id.back:
                mActivity.finish();
                break;
            case R.id.comment_btn:
                // Picks the number of pictures to upload: the list size minus the two trailing
                // action cells. For example, 5 entries means 3 uploads and 3 tasks.
                mUploadFileCount = mSelectAdapter.getList().size() - 2;
                mImageUrs.clear();
                if (mUploadFileCount > 0) {
                    int imageSize = mUploadFileCount;
                    for (int i = 0; i < imageSize; i++) {
                        UploadImageTask mUploadImageTask = new UploadImageTask();
                        mUploadImageTask.execute(mSelectAdapter.getList().get(i).getImageUri());
                    }
                } else {
                    // With no pictures the comment is sent at once, with a null URL list, so
                    // doInsertComment needs text to proceed.
                    doInsertComment(null);
                }
                break;
            case R.id.collection:
                doCollectionRequest();
                break;
            case R.id.replay_btn:
                // Uses the target stored by the last onReplayListener call. Before any call, all
                // ids are still 0.
                doReplayRequest(channelId, topicId, toReplyId);
                break;
        }
    }

    /**
     * Called by GenderItemDetailAdapter when a comment's reply control is pressed. It swaps the
     * comment bar for the reply bar, names the target user in the hint, opens the keyboard and
     * stores the ids that the reply button sends.
     */
    @Override
    public void onReplayListener(int channelId, long topicId, long toReplyId, User user, long toUserId) {
        mCommentLayout.setVisibility(View.GONE);
        mReplayLayout.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(user.getName())) {
            mReplayContent.setHint("回复想要小秘书");
        } else {
            mReplayContent.setHint("回复" + user.getName());
        }

        mReplayContent.requestFocus();
        UIUtil.showInputKeyboard(mActivity);
        this.channelId = channelId;
        this.topicId = topicId;
        this.toReplyId = toReplyId;
        this.toUserId = toUserId;
    }

    /**
     * 回复
     */
    private void doReplayRequest(int channelId, long topicId, long toReplyId) {
        // Builds the reply request from the stored target. The content is rejected with a toast
        // before sending if the reply field is empty.
        JSONObject obj = new JSONObject();
        obj.put("channelId", channelId);
        obj.put("topicId", topicId);
        obj.put("toReplyId", toReplyId);
        obj.put("toUserId", toUserId);
        if (TextUtils.isEmpty(mReplayContent.getText().toString())) {
            ToastEx.show(mContext, "请输入回复内容");
        } else {
            // Unlike doInsertComment, the contents object is put as an object here and left to the
            // JSON library to serialize.
            obj.put("content", new TopicContents().addContent(new TopicContent().setType("text")
                .setContent(mReplayContent.getText().toString())));
            IRequest ir = RestRequest.createJsonRequestAndAction(UIUtils.generateRequestUrl("/forum/reply/post"),
                "/forum/reply/post", ForumTopicReply.class, null, obj.toJSONString(), false, false);
            ir.setMethod("POST");
            HttpClientService.asynExt(ir, mReplayCallBack);
        }
    }

    /**
     * 收藏
     */
    private void doCollectionRequest() {
        // Adds the topic to the user's favorites. mCollectionCallback shows a toast for success or
        // failure.
        JSONObject obj = new JSONObject();
        obj.put("channelId", mForumTopic.getChannelId());
        obj.put("topicId", mForumTopic.getId());
        IRequest ir = RestRequest.createJsonRequestAndAction(UIUtils.generateRequestUrl("/user/topic/favorite/insert"),
            "/user/topic/favorite/insert", Status.class, null, obj.toJSONString(), false, false);
        ir.setMethod("POST");
        HttpClientService.asynExt(ir, mCollectionCallback);
    }

    /**
     * Removes the picked picture at the grid position. The badge is hidden once no pictures
     * remain, that is when only the two action cells are left.
     */
    @Override
    public void onRemoveClickListener(int position) {
        selectItems.remove(mSelectAdapter.getItem(position));
        mSelectAdapter.notifyDataSetChanged();
        if (mSelectAdapter.getCount() - 2 == 0) {
            mImageNumber.setVisibility(View.GONE);
        }
        mImageNumber.setText((mSelectAdapter.getCount() - 2) + "");
    }

    /**
     * Uses EXTRA_OUTPUT, so the camera app writes the full image to the file rather than returning
     * it in the result intent. onActivityResult therefore reads the file path, not the intent
     * data.
     */
    private synchronized void tackPicture() {
        //调用照相机
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each photo is written to its own file.
        mCameraImagePath = new File(Environment.getExternalStorageDirectory(),
                "image_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        Uri uri = Uri.fromFile(new File(mCameraImagePath));
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    /**
     * Lets any app that handles image content return a picture. The result URI is turned into a
     * file path in onActivityResult.
     */
    private void openAlbum() {
        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        openAlbumIntent.setType("image/*");
        startActivityForResult(openAlbumIntent, CHOOSE_IMAGE);
    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column. Returns null when
     * the query gives no cursor, the column is missing or there is no row, and the caller then
     * fails to decode and shows a toast.
     */
    private String getImagePathByUri(Uri uri) {
        String[] imgs = {MediaStore.Images.Media.DATA};
        Cursor cursor = mActivity.managedQuery(uri, imgs, null, null, null);
        if (cursor == null) {
            return null;
        }
        int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (index < 0 || !cursor.moveToFirst()) {
            return null;
        }
        String fileUrl = cursor.getString(index);
        return fileUrl;
    }

    /**
     * Shows one progress dialog for a whole batch of uploads. The flag keeps later tasks'
     * onPreExecute calls from opening more dialogs.
     */
    private void showLoginingDialog() {
        if (!mIsProgressDialogShown) {
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setMessage(getString(R.string.uploading));
            // The cancel button only closes the dialog. Upload tasks that are already running are
            // not stopped by it.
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

    /**
     * Closes the dialog and clears the flag so the next batch can open a new one. It does nothing
     * if cancel has already set the dialog to null.
     */
    private void dismissLoginingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mIsProgressDialogShown = false;
        }
    }

    /**
     * Turns a successful camera or album result into a picker item that records the file path and
     * the size of the decoded image. A canceled result changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    mLocalImagePath = mCameraImagePath;
                    break;

                case CHOOSE_IMAGE:
                    // The album result carries the picture URI in the intent. The camera result
                    // does not, and uses the stored file path instead.
                    Uri originalUri = data.getData();
                    mLocalImagePath = getImagePathByUri(originalUri);
                    break;

            }
            SelectItemBean selectItemBean = new SelectItemBean();
            // inSampleSize 2 decodes at half the width and half the height. For example, a
            // 4000×3000 photo is stored as 2000×1500, and those halved sizes are the ones later
            // sent with the comment.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(mLocalImagePath, options);
            // A path that cannot be decoded, such as a null path from getImagePathByUri, stops
            // here with a toast, so no item is added.
            if (bitmap == null) {
                ToastEx.show(mContext, "图片读取失败");
                return;
            }
            selectItemBean.setImageUri(mLocalImagePath);
            selectItemBean.setImgWidth(bitmap.getWidth());
            selectItemBean.setImgHeight(bitmap.getHeight());
            addItem(selectItems, selectItemBean);
            // The badge shows the number of picked pictures, which is the grid count minus the two
            // action cells. For example, 4 cells shows "2".
            if (mSelectAdapter.getCount() - 2 == 0) {
                mImageNumber.setVisibility(View.GONE);
            } else {
                mImageNumber.setVisibility(View.VISIBLE);
                mImageNumber.setText((mSelectAdapter.getCount() - 2) + "");
            }
        }
    }

    /**
     * 添加一条新的发布的照片，并且刷新
     */
    private void addItem(final List<SelectItemBean> group, final SelectItemBean selectItemBean) {
        // New pictures go in at index 0, so the newest comes first and the trailing camera and
        // album cells stay at the end.
        group.add(0, selectItemBean);
        mSelectAdapter.notifyDataSetChanged();
    }

    /**
     * Uploads one local file per task. AsyncTask runs onPreExecute and onPostExecute on the UI
     * thread, so the counter and the URL list are only changed on that thread.
     */
    class UploadImageTask extends AsyncTask<String, Integer, UploadResultBean> {

        @Override
        protected UploadResultBean doInBackground(String... params) {
            // Runs on a background thread. A null result is treated as a failed upload in
            // onPostExecute.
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
            // Every finished upload decrements the counter; once all have finished the comment is
            // posted only if every upload succeeded.
            mUploadFileCount--;
            if (mUploadFileCount < 1) {
                // The post goes ahead only if the number of URLs equals the number of pictures.
                // For example, with 3 pictures and one failure, 2 ≠ 3, so the dialog closes and
                // the collected URLs are dropped.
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

    /**
     * Handles the whole-topic query. On success it fills the header, the content list and the
     * first page of comments. Its error handlers keep the current list and show the message in the
     * footer, or fall back to the empty view when the list is empty.
     */
    IHttpResponseRunnable mTopicResponseRunnable = new UIHttpResponseRunnable<ForumTopic>() {
        @Override
        protected void onUISuccess(ForumTopic forumTopic) {
            removeLoadingEmptyView();
            if (forumTopic != null) {
                User user = forumTopic.getUser();
                mUsername.setText(user.getName());

                // Gender value 1 shows the female icon. Any other value shows the male icon.
                if (user.getGender().intValue() == 1) {
                    mGender.setImageResource(R.drawable.gender_female_icon);
                } else {
                    mGender.setImageResource(R.drawable.gender_male_icon);
                }
                mTimestamp.setText(StringUtil.dateToStr(forumTopic.getCreated()));
                // The like count is shown in parentheses, for example "(12)". After a like,
                // onGoodSuccess writes the same format with the local increment added.
                mGoodValue.setText("(" + forumTopic.getGoodCount() + ")");
                if (!TextUtils.isEmpty(user.getAvatar())) {
                    ImageLoader.getInstance().displayImage(user.getAvatar(), mUserIcon, mDisplayImageOptions);
                }

                if (getTopicContents(forumTopic) != null) {
                    itemImageAdapter.setList(getTopicContents(forumTopic));
                    itemImageAdapter.setTopic(forumTopic);
                }
                // Comments are passed on only when there are some, together with the server's
                // total count, which the base class uses for paging.
                if (forumTopic.getComments() != null && forumTopic.getComments().size() > 0) {
                    onTaskComplete(forumTopic.getComments(), forumTopic.getCommentsCount());
                }
                // ownerId feeds the message button. mForumTopic is replaced so that later requests
                // and the like count use the freshly loaded topic.
                ownerId = user.getId();
                mForumTopic = forumTopic;
                hideFooter();
            }
        }

        @Override
        protected ForumTopic onParse(byte[] data) {
            // Parsing runs before onUISuccess. A null body gives a null topic, which onUISuccess
            // skips.
            return data == null ? null : JSON.parseObject(data, ForumTopic.class);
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
            // When comments are already listed, the error is shown in the footer and mIsNoMore is
            // reset so that loading more can be tried again. Otherwise the empty view shows the
            // no-network state.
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

    /**
     * Handles the author-only comment list from doOwnerData. It clears the list before adding, so
     * each answer replaces the shown comments rather than appending to them.
     */
    IHttpResponseRunnable mResponseRunnable = new UIHttpResponseRunnable<ForumTopicReplies>() {
        @Override
        protected void onUISuccess(ForumTopicReplies forumTopicReplies) {
            removeLoadingEmptyView();
            if (forumTopicReplies != null && forumTopicReplies.getReplies().size() > 0) {
                // An answer with no replies still clears the list, so an author with no comments
                // leaves it empty.
                clearListData();
                onTaskComplete(forumTopicReplies.getReplies(), forumTopicReplies.getTotal().intValue());
            } else {
                clearListData();
            }
            hideFooter();
        }

        @Override
        protected ForumTopicReplies onParse(byte[] data) {
            return data == null ? null : JSON.parseObject(data, ForumTopicReplies.class);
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

    /**
     * Like callbacks are matched by the action id given in doGoodRequest. A failed like has an
     * empty handler, so only network and timeout errors produce a toast.
     */
    private UICallBack mUICallBack = new UICallBack() {
        @OnSuccess(id = "/forum/topic/good")
        public void onGoodSuccess(int statusId, int resultId, Status status) {
            if (status != null && mForumTopic != null) {
                // Disabling the button after success stops a second like from this screen. For
                // example, a server count of 12 is shown as "(13)".
                mTopicIndex++;
                mGoodValue.setText("(" + (mForumTopic.getGoodCount().intValue() + mTopicIndex) + ")");
                mGoodBtn.setImageResource(R.drawable.good_selected);
                mGoodBtn.setClickable(false);
            }
        }

        @OnError(id = "/forum/topic/good")
        public void onGoodFail(int statusId, int resultId, ErrorInfo errorInfo) {

        }

        @Override
        protected void handleNetworkConnectionError(String errorMsg) {
            Toast.makeText(mContext, R.string.network_abnormal_text_no_network, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void handleTimeoutError(String errorMsg) {
            Toast.makeText(mContext, R.string.network_abnormal_b_timeout, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Handles the comment post. Success either reloads or appends a local copy, then resets the
     * picker and the text field. Every failure path closes the dialog and drops the uploaded URLs
     * so that the next attempt uploads again.
     */
    private UICallBack mCommentCallBack = new UICallBack() {
        @OnSuccess(id = "/forum/comment/post")
        public void onCommentSuccess(int statusId, int resultId, ForumTopicReply forumTopicReply) {
            if (forumTopicReply != null) {
                // An empty list is reloaded from the server. Otherwise a reply is built from the
                // stored user profile and the server's ids, so the new comment appears at the end
                // without a reload.
                if (mListAdapter.getCount() == 0) {
                    startTask(false);
                } else {
                    ForumTopicReply reply = new ForumTopicReply();
                    User user = new User();
                    user.setId(Long.valueOf(CommonPreferences.getInstance(mContext).getUserId()).intValue());
                    String avatar = CommonPreferences.getInstance(mContext).getUserAvatar();
                    if (!TextUtils.isEmpty(avatar)) {
                        user.setAvatar(avatar);
                    }
                    String gender = CommonPreferences.getInstance(mContext).getGender();
                    if (!TextUtils.isEmpty(gender)) {
                        // The stored gender string is parsed as an integer, so it must hold digits
                        // when it is not empty.
                        user.setGender(Integer.parseInt(gender));
                    }
                    String username = CommonPreferences.getInstance(mContext).getUserName();
                    if (!TextUtils.isEmpty(username)) {
                        user.setName(username);
                    }
                    reply.setUser(user);
                    reply.setText(mCommentContent.getText().toString());
                    reply.setGoodCount(0);
                    reply.setCreated(new Date());
                    reply.setChannelId(forumTopicReply.getChannelId());
                    reply.setTopicId(forumTopicReply.getTopicId());
                    reply.setId(forumTopicReply.getId());
                    reply.setUserId(Long.valueOf(CommonPreferences.getInstance(mContext).getUserId()).intValue());

                    // The array is sized to the uploaded URLs and paired by index with the picker
                    // items. An entry whose picker item lacks a size stays null.
                    TopicContent[] topicContents = new TopicContent[mImageUrs.size()];
                    if (mImageUrs != null && mImageUrs.size() > 0) {
                        for (int i = 0; i < topicContents.length; i ++) {
                            if (selectItems.get(i).getImgWidth() != null && selectItems.get(i).getImgHeight() != null) {
                                topicContents[i] = new TopicContent().setContent(mImageUrs.get(i))
                                    .setImgWidth(selectItems.get(i).getImgWidth().longValue())
                                    .setImgHeight(selectItems.get(i).getImgHeight().longValue());
                            }
                        }
                    }
                    reply.setImgUrls(topicContents);
                    mListAdapter.addEndItem(reply);
                }
            }
            // The reset runs after any non-error answer, including a null reply, so the picker and
            // the text field are emptied either way.
            dismissLoginingDialog();
            mSelectGridImage.setVisibility(View.GONE);
            mImageNumber.setVisibility(View.GONE);
            mCommentContent.setText("");
            // Uploaded URLs and picked pictures (not the two action cells at the end) are cleared
            // after each post so the next comment starts empty.
            mImageUrs.clear();
            selectItems.subList(0, selectItems.size() - 2).clear();
            mSelectAdapter.notifyDataSetChanged();
            UIUtil.hideInputKeyboard(mActivity);
        }

        @OnError(id = "/forum/comment/post")
        public void onCommentFail(int statusId, int resultId, ErrorInfo errorInfo) {
            dismissLoginingDialog();
            mImageUrs.clear();
            ToastEx.show(mContext, "评论失败");
        }

        @Override
        protected void handleNetworkConnectionError(String errorMsg) {
            dismissLoginingDialog();
            mImageUrs.clear();
            Toast.makeText(mContext, R.string.network_abnormal_text_no_network, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void handleTimeoutError(String errorMsg) {
            dismissLoginingDialog();
            mImageUrs.clear();
            Toast.makeText(mContext, R.string.network_abnormal_b_timeout, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * A successful reply clears the list and reloads the whole topic so that the new reply shows
     * under its comment. It then restores the comment bar in place of the reply bar.
     */
    private UICallBack mReplayCallBack = new UICallBack() {
        @OnSuccess(id = "/forum/reply/post")
        public void onReplaySuccess(int statusId, int resultId, ForumTopicReply forumTopicReply) {
            if (forumTopicReply != null) {
                clearListData();
                startTask(false);
                UIUtil.hideInputKeyboard(mActivity);
                mReplayContent.setText("");
                mReplayLayout.setVisibility(View.GONE);
                mCommentLayout.setVisibility(View.VISIBLE);
            }
        }

        @OnError(id = "/forum/reply/post")
        public void onRepalyFail(int statusId, int resultId, ErrorInfo errorInfo) {
            ToastEx.show(mContext, "回复失败");
        }

        @Override
        protected void handleNetworkConnectionError(String errorMsg) {
            Toast.makeText(mContext, R.string.network_abnormal_text_no_network, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void handleTimeoutError(String errorMsg) {
            Toast.makeText(mContext, R.string.network_abnormal_b_timeout, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Reports whether the favorite was added. The method names mirror the reply callback, but they
     * are matched by the favorite action id.
     */
    private UICallBack mCollectionCallback = new UICallBack() {
        @OnSuccess(id = "/user/topic/favorite/insert")
        public void onReplaySuccess(int statusId, int resultId, Status status) {
            if (status != null) {
                ToastEx.show(mContext, "收藏帖子成功");
            }
        }

        @OnError(id = "/user/topic/favorite/insert")
        public void onRepalyFail(int statusId, int resultId, ErrorInfo errorInfo) {
            ToastEx.show(mContext, "收藏帖子失败");
        }

        @Override
        protected void handleNetworkConnectionError(String errorMsg) {
            Toast.makeText(mContext, R.string.network_abnormal_text_no_network, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void handleTimeoutError(String errorMsg) {
            Toast.makeText(mContext, R.string.network_abnormal_b_timeout, Toast.LENGTH_SHORT).show();
        }
    };
}
