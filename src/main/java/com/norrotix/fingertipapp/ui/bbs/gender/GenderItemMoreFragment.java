/*
 * Shows one forum reply, called a floor: its author and text go in a list header, and like and
 * message buttons go in a footer. Nested replies to it fill the list body, paged from
 * /forum/reply/list through doGetData and mResponseRunnable, which passes the parsed replies to
 * onTaskComplete. Sending a reply and liking use separate UICallBack objects that update the
 * header, footer and list in place. The arguments are read in onCreate, before onCreateView runs
 * ensureUi, because building the header needs the reply and the position.
 */
package com.norrotix.fingertipapp.ui.bbs.gender;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melridor.xy.domain.Status;
import com.melridor.xy.domain.forum.ForumTopicReply;
import com.melridor.xy.domain.forum.TopicContent;
import com.melridor.xy.domain.forum.TopicContents;
import com.melridor.xy.domain.user.User;
import com.norrotix.common.base.BaseListFragment;
import com.norrotix.common.widget.ToastEx;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;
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

import java.util.Date;

public class GenderItemMoreFragment extends BaseListFragment<ForumTopicReply> implements View.OnClickListener {
    public static final String TAG = GenderItemMoreFragment.class.getSimpleName();
    private View mHeadView;
    private View mFooterView;

    private Button mBtnSend;
    private EditText mReplayContent;

    private ImageView mUserIcon;
    private ImageView mGender;
    private TextView mOwner;
    private TextView mUsername;
    private TextView mContent;

    private TextView mGoodValue;
    private ImageButton mGoodBtn;
    private ImageButton mMessageBtn;

    /**
     * The reply this screen shows, taken from the fragment arguments; every request uses its
     * channel, topic and id.
     */
    private ForumTopicReply forumTopicReply;
    /**
     * The reply's author, used for the header and the message button.
     */
    private User user;
    /**
     * Counts like taps; the success handler adds it to the server's good count for display.
     */
    private int mCommentIndex;
    /**
     * Floor number shown in the title and in the header.
     */
    private int position;

    public static GenderItemMoreFragment newInstance(ForumTopicReply forumTopicReply, int position) {
        GenderItemMoreFragment fragment = new GenderItemMoreFragment();
        Bundle args = new Bundle();
        args.putSerializable(ConstDef.INTENT_EXTRA_OBJECT, forumTopicReply);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here rather than in onCreateView, because ensureUi needs both values.
        position = getArguments().getInt("position", 0);
        forumTopicReply = (ForumTopicReply)getArguments().getSerializable(ConstDef.INTENT_EXTRA_OBJECT);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first load once the host activity exists.
        startTask(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Reuses the already inflated view after detaching it from its previous parent, so the
        // header and list are not rebuilt.
        if (mContentView != null) {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        } else {
            mContentView = inflater.inflate(R.layout.gender_item_more_fragment, container, false);
            ensureUi();
        }

        return mContentView;
    }

    @Override
    protected void ensureUi() {
        super.ensureUi();

        // Header and footer are inflated without a parent, because the ListView adds them as rows.
        mHeadView = LayoutInflater.from(mContext).inflate(R.layout.gender_item_more_head, null);
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.gender_item_more_footer, null);

        // The title is the position followed by the floor character, e.g. 3 gives "3楼".
        setTitleName(position + "楼");
        setLButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        mBtnSend = (Button) mContentView.findViewById(R.id.btn_send);
        mReplayContent = (EditText) mContentView.findViewById(R.id.replay_content);

        mBtnSend.setOnClickListener(this);

        mUserIcon = (ImageView) mHeadView.findViewById(R.id.user_icon);
        mUsername = (TextView) mHeadView.findViewById(R.id.username);
        mGender = (ImageView) mHeadView.findViewById(R.id.gender_type);
        mContent = (TextView) mHeadView.findViewById(R.id.content);

        mGoodBtn = (ImageButton) mFooterView.findViewById(R.id.good_btn);
        mGoodValue = (TextView) mFooterView.findViewById(R.id.good_text);

        mMessageBtn = (ImageButton) mFooterView.findViewById(R.id.message_btn);

        mOwner = (TextView) mHeadView.findViewById(R.id.owner);
        mOwner.setText(position + "楼");

        // ensureUi needs the reply and its user to be non-null; both are dereferenced below
        // without checks.
        user = forumTopicReply.getUser();
        mListAdapter = new GenderItemCommonsAdapter(mActivity);
        // Added before setAdapter, because older Android versions throw if a header is added after
        // the adapter is set. The false makes the header and footer unselectable.
        mListView.addHeaderView(mHeadView, null, false);
        mListView.addFooterView(mFooterView, null, false);
        mListView.setAdapter(mListAdapter);

        ImageLoader.getInstance().displayImage(user.getAvatar(), mUserIcon, mDisplayImageOptions);

        // A gender of 1 shows the female icon; null or any other value shows the male icon.
        if (user.getGender() != null && user.getGender().intValue() == 1) {
            mGender.setImageResource(R.drawable.gender_female_icon);
        } else {
            mGender.setImageResource(R.drawable.gender_male_icon);
        }

        // An empty name leaves the layout's default text in place.
        if (!TextUtils.isEmpty(user.getName())) {
            mUsername.setText(user.getName());
        }

        mContent.setText(forumTopicReply.getText());
        // The like count is shown in parentheses, e.g. 12 gives "(12)".
        mGoodValue.setText("(" + forumTopicReply.getGoodCount() + ")");

        mGoodBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter goes up before the request; if one tap succeeds with a good count of
                // 12, the success handler shows "(13)".
                mCommentIndex++;
                doGoodCommentRequest(forumTopicReply);
            }
        });

        mMessageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens private messaging with this reply's author by user id.
                MyPmActivity.goToThisActivity(mContext, user.getId());
            }
        });


        hideFooter();
    }


    @Override
    protected void doGetData(boolean toCleanUrlCache) {
        JSONObject obj = new JSONObject();
        obj.put("channelId", forumTopicReply.getChannelId());
        obj.put("topicId", forumTopicReply.getTopicId());
        obj.put("toCommentId", forumTopicReply.getId());
        // mLoadedPage comes from the base list fragment; the page size is fixed at 50.
        obj.put("pageNo", mLoadedPage);
        obj.put("pageSize", 50);
        IRequest request = new JSONRequest(UIUtils.generateRequestUrl("/forum/reply/list"), obj.toJSONString(), false);
        request.setMethod("POST");
        // Runs asynchronously; the result is delivered to mResponseRunnable.
        HttpClientService.asyn(request, mResponseRunnable);
    }

    /**
     * Tapping a nested reply does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 点赞功能
     *
     * @param forumTopicReply
     */
    private void doGoodCommentRequest(ForumTopicReply forumTopicReply) {
        JSONObject obj = new JSONObject();
        obj.put("channelId", forumTopicReply.getChannelId());
        obj.put("topicId", forumTopicReply.getTopicId());
        // The like targets this reply by its own id.
        obj.put("id", forumTopicReply.getId());

        // The action string is the same one used in the @OnSuccess and @OnError ids on
        // mUICallBack's handlers.
        IRequest ir = RestRequest.createJsonRequestAndAction(UIUtils.generateRequestUrl("/forum/comment/good"), "/forum/comment/good", Status.class,
                null, obj.toJSONString(), false, false);
        ir.setMethod("POST");
        HttpClientService.asynExt(ir, mUICallBack);
    }

    /**
     * 回复功能
     */
    private void doReplayRequest(int channelId, long topicId, long toReplyId, long toUserId) {
        JSONObject obj = new JSONObject();
        obj.put("channelId", channelId);
        obj.put("topicId", topicId);
        obj.put("toReplyId", toReplyId);
        obj.put("toUserId", toUserId);

        // The request fields are filled before this check; empty text only shows a toast and sends
        // nothing. TextUtils.isEmpty checks length only, so text made of whitespace is sent.
        if (TextUtils.isEmpty(mReplayContent.getText().toString())) {
            ToastEx.show(mContext, "请输入回复内容");
            return;
        } else {
            // The text is wrapped as a TopicContents holding a single content item of type "text".
            obj.put("content", new TopicContents().addContent(new TopicContent().setType("text").setContent(mReplayContent.getText().toString())));
            IRequest ir = RestRequest.createJsonRequestAndAction(UIUtils.generateRequestUrl("/forum/reply/post"), "/forum/reply/post", ForumTopicReply.class,
                    null, obj.toJSONString(), false, false);
            ir.setMethod("POST");
            HttpClientService.asynExt(ir, mReplayCallBack);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:

                // The new reply is aimed at the shown reply and its author's user id.
                doReplayRequest(forumTopicReply.getChannelId(), forumTopicReply.getTopicId(), forumTopicReply.getId(), forumTopicReply.getUserId());
                break;

            default:
                break;
        }
    }

    private UICallBack mUICallBack = new UICallBack() {
        @OnSuccess(id = "/forum/comment/good")
        public void onGoodSuccess(final int type, int transID, Status status) {
            // On success the button shows the selected icon and stops taking clicks, so no further
            // likes can be sent. onGoodFail does nothing, so a failed like leaves the count and
            // button as they were.
            if (status != null) {
                mGoodValue.setText("(" + (forumTopicReply.getGoodCount() + mCommentIndex) + ")");
                mGoodBtn.setImageResource(R.drawable.good_selected);
                mGoodBtn.setClickable(false);

            }
        }

        @OnError(id = "/forum/comment/good")
        public void onGoodFail(final int type, int transID, ErrorInfo errorInfo) {

        }

        @Override
        protected void handleNetworkConnectionError(String errMsg) {
            Toast.makeText(mContext, R.string.network_abnormal_text_no_network, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void handleTimeoutError(String errMsg) {
            Toast.makeText(mContext, R.string.network_abnormal_b_timeout, Toast.LENGTH_SHORT).show();
        }
    };

    private UICallBack mReplayCallBack = new UICallBack() {
        @OnSuccess(id = "/forum/reply/post")
        public void onReplaySuccess(final int type, int transID, ForumTopicReply res) {
            if (res != null) {

                ForumTopicReply forumTopicReply = new ForumTopicReply();
                User user = new User();
                String userIcon = CommonPreferences.getInstance(mContext).getUserAvatar();
                if(!TextUtils.isEmpty(userIcon)){
                    user.setAvatar(userIcon);
                }
                String gender = CommonPreferences.getInstance(mContext).getGender();
                if(!TextUtils.isEmpty(gender)){
                    // The stored gender is parsed as an integer; a non-numeric value would throw
                    // NumberFormatException.
                    user.setGender(Integer.parseInt(gender));
                }
                String username = CommonPreferences.getInstance(mContext).getUserName();
                if(!TextUtils.isEmpty(username)){
                    user.setName(username);
                }
                forumTopicReply.setUser(user);
                forumTopicReply.setText(mReplayContent.getText().toString());
                // The timestamp is the device's current time, not one returned by the server.
                forumTopicReply.setCreated(new Date());
                mListAdapter.addItem(forumTopicReply);

                mReplayContent.setText("");

            }
        }

        @OnError(id = "/forum/reply/post")
        public void onRepalyFail(final int type, int transID, ErrorInfo errorInfo) {

            // The input is not cleared on failure, so the text stays for another try.
            ToastEx.show(mContext, "回复失败");
        }

        @Override
        protected void handleNetworkConnectionError(String errMsg) {
            Toast.makeText(mContext, R.string.network_abnormal_text_no_network, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void handleTimeoutError(String errMsg) {
            Toast.makeText(mContext, R.string.network_abnormal_b_timeout, Toast.LENGTH_SHORT).show();
        }
    };

    IHttpResponseRunnable mResponseRunnable = new UIHttpResponseRunnable<ForumTopicReply>() {
        @Override
        protected ForumTopicReply onParse(byte[] httpData) {
            // A missing body parses to null, and onUISuccess then skips the list update.
            return httpData == null ? null : JSON.parseObject(httpData, ForumTopicReply.class);
        }

        @Override
        protected void onUISuccess(ForumTopicReply res) {
            removeLoadingEmptyView();
            if (res != null) {
                onTaskComplete(res.getReplies(), res.getReplies().size());
            }
            // The footer is hidden after every success, whether or not a result was parsed.
            hideFooter();
        }

        @Override
        protected void handleNetworkConnectionError(String errMsg) {
            // If rows are already shown they stay, and the error goes into the list footer with
            // mIsNoMore cleared. Otherwise the empty view switches to its no-network state.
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
        protected void handleTimeoutError(String errMsg) {
            // Same split as the network error, but an empty list shows the error-data state.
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
        protected void handleRequestError(String errMsg) {
            // Request errors always show the error-data empty view, even when rows already exist.
            removeLoadingEmptyView();
            setEmptyView(mEmptyView.getView());
            mEmptyView.resetNA2ErrorData();
            onPTRRefreshComplete();
        }
    };
    /**
     * Returns the cached view shared with onCreateView.
     */
    @Override
    protected View getContentView() {
        return mContentView;
    }
}
