/*
 * Shows the personal center screen. On creation, it wires three entry rows and fetches the user's
 * info with a POST to /user/info. A successful response fills in the points text, the avatar and
 * the title, and stores the user's id and gender. Clicking an entry resets all three icons, marks
 * the clicked one as pressed and opens the matching screen. The posts screen receives the stored
 * gender. Failed responses swap in an empty view whose state depends on the kind of failure.
 */
package com.norrotix.fingertipapp.ui.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melridor.xy.domain.user.User;
import com.norrotix.common.base.BaseActivity;
import com.norrotix.fingertipapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.JSONRequest;
import com.dalvenix.adk.net.http.response.IHttpResponseRunnable;
import com.dalvenix.adk.net.http.response.UIHttpResponseRunnable;
import com.dalvenix.adk.util.UIUtils;

public class PersonalActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mBbs;
    private LinearLayout mMessage;
    private LinearLayout mCollection;
    private ImageView mPostsiconIcon;
    private ImageView mMessageIcon;
    private ImageView mCollectionIcon;
    private TextView mExchange;
    private ImageView mUserIcon;
    /**
     * Both fields are set only by a successful user-info response and stay 0 until then.
     */
    private int mUserId;
    private int mGender;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity);
        ensureUi();
    }

    private void ensureUi() {
        setLButtonOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBbs = (LinearLayout) findViewById(R.id.mybbs);
        mMessage = (LinearLayout) findViewById(R.id.message);
        mCollection = (LinearLayout) findViewById(R.id.myCollection);
        mPostsiconIcon = (ImageView) findViewById(R.id.myposts_icon);
        mMessageIcon = (ImageView) findViewById(R.id.message_icon);
        mCollectionIcon = (ImageView) findViewById(R.id.collection_icon);
        mExchange = (TextView) findViewById(R.id.exchange);
        mUserIcon = (ImageView) findViewById(R.id.user_icon);
        mBbs.setOnClickListener(this);
        mMessage.setOnClickListener(this);
        mCollection.setOnClickListener(this);
        // The request is sent after every view is found, because the response handler writes into
        // `mExchange` and `mUserIcon`.
        doGetUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mybbs:
                // Each branch calls `clearSelection` first, so only the clicked entry's icon shows
                // its pressed image.
                clearSelection();
                mPostsiconIcon.setImageResource(R.drawable.myposts_icon_push);
                // Passes `mGender`, which is still 0 if the user-info response has not arrived or
                // failed.
                MyInvitationActivity.goToThisActivity(this, mGender);
                break;

            case R.id.message:
                clearSelection();
                MyMessageActivity.goToThisActivity(this);
                mMessageIcon.setImageResource(R.drawable.message_icon_push);
                break;

            case R.id.myCollection:
                clearSelection();
                MyBbsCollectionActivity.goToThisActivity(this);
                mCollectionIcon.setImageResource(R.drawable.collect_icon_push);
                break;
        }
    }

    private void clearSelection() {
        mPostsiconIcon.setImageResource(R.drawable.myposts_icon_normal);
        mMessageIcon.setImageResource(R.drawable.message_icon_normal);
        mCollectionIcon.setImageResource(R.drawable.collect_icon_normal);
    }

    private void doGetUserInfo() {
        // The request carries no body; only the URL and POST method identify it.
        IRequest request = new JSONRequest(UIUtils.generateRequestUrl("/user/info"), null);
        request.setMethod("POST");
        HttpClientService.asyn(request, mResponseRunnable);
    }

    IHttpResponseRunnable mResponseRunnable = new UIHttpResponseRunnable<User>() {

        @Override
        protected User onParse(byte[] data) {
            return data == null ? null : JSON.parseObject(data, User.class);
        }

        @Override
        protected void onUISuccess(User result) {
            if (result != null) {
                // The points value is appended to a fixed label, so, for example, 120 points shows
                // the label followed by 120.
                mExchange.setText("积分:" + result.getPoint() + "");
                // `TextUtils.isEmpty` treats null and "" alike, so an absent avatar leaves the
                // current image in place. Otherwise `ImageLoader` loads it asynchronously using
                // `mDisplayImageOptions`, which is not declared here.
                if (!TextUtils.isEmpty(result.getAvatar())) {
                    ImageLoader.getInstance().displayImage(result.getAvatar(), mUserIcon, mDisplayImageOptions);
                }
                // A null or empty name falls back to a fixed title string.
                if (!TextUtils.isEmpty(result.getName())) {
                    setTitleName(result.getName());
                } else {
                    setTitleName("想要小秘书");
                }
                mUserId = result.getId();
                mGender = result.getGender();
            }
            removeLoadingEmptyView();
        }

        // Each failure handler shows a full empty view in a state that matches the failure and
        // removes the loading view.
        @Override
        protected void handleResponseNull(String dbgDesc) {
            mEmptyView.resetNA2NoDataAndTerriblySorry();
            setEmptyView(mEmptyView.getView());
            removeLoadingEmptyView();
        }

        @Override
        protected void handleNetworkConnectionError(String dbgDesc) {
            mEmptyView.resetNA2NoNetwork();
            setEmptyView(mEmptyView.getView());
            removeLoadingEmptyView();
        }

        @Override
        protected void handleTimeoutError(String dbgDesc) {
            mEmptyView.resetNA2ErrorData();
            setEmptyView(mEmptyView.getView());
            removeLoadingEmptyView();
        }

        @Override
        protected void handleRequestError(String dbgDesc) {
            removeLoadingEmptyView();
            setEmptyView(mEmptyView.getView());
            mEmptyView.resetNA2ErrorData();
        }
    };
    /**
     * Same launch rule as the other entry screens: `FLAG_ACTIVITY_NEW_TASK` is added only when the
     * context is not an Activity.
     */
    public static void goToThisActivity(Context context) {
        Intent intent = new Intent();
        if(!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, PersonalActivity.class);
        context.startActivity(intent);
    }

}
