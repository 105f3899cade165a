/*
 * Shows the messages of one contact and lets the user send a reply. newInstance stores the
 * MessageContact in the arguments. ensureUi reads it back, titles the screen with the other
 * party's name, installs a PmMessageListAdapter and wires the back and reply buttons.
 * onActivityCreated calls startTask(false). doGetData posts the contact id to the message list
 * endpoint, and mResponseRunnable hands the parsed Messages to onTaskComplete or shows footer and
 * empty-view states on failure. doSendPmRequest posts the typed text to the send endpoint; on
 * success, mUICallBack appends a locally built Message to the adapter and clears the input.
 */
package com.norrotix.fingertipapp.ui.bbs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melridor.xy.domain.message.Message;
import com.melridor.xy.domain.message.MessageContact;
import com.melridor.xy.domain.message.Messages;
import com.melridor.xy.domain.user.User;
import com.norrotix.common.base.BaseListFragment;
import com.norrotix.common.widget.ToastEx;
import com.norrotix.fingertipapp.R;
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

public class PmMessageListFragment extends BaseListFragment<Message> {

    public static final String TAG = PmMessageListFragment.class.getSimpleName();

    /**
     * This is the reply input; its text is read both when sending and, on success, for the
     * appended message.
     */
    private EditText mConmmentContent;
    private Button mReplayBtn;
    /**
     * Read from the arguments in ensureUi. doGetData and doSendPmRequest use it, so ensureUi must
     * run first.
     */
    private MessageContact mMessageContact;

    public static PmMessageListFragment newInstance(MessageContact messageContact) {
        PmMessageListFragment fragment = new PmMessageListFragment();
        Bundle args = new Bundle();
        // The key must match the one ensureUi reads back.
        args.putSerializable("messageContact", messageContact);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // A reused view is only detached from its old parent. ensureUi runs only for a freshly
        // inflated view, so the adapter and listeners from the first creation stay in place.
        if (mContentView != null) {
            ViewGroup parent = (ViewGroup)mContentView.getParent();
            parent.removeView(mContentView);
        }else {
            mContentView = inflater.inflate(R.layout.pm_message_list_fragment, container, false);
            ensureUi();
        }

        return mContentView;
    }
    @Override
    protected void ensureUi() {
        super.ensureUi();

        // The left button closes the hosting activity.
        this.setLButtonOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        mConmmentContent = (EditText)mContentView.findViewById(R.id.content);
        mReplayBtn = (Button)mContentView.findViewById(R.id.replay);

        // The arguments must hold the contact that newInstance put there.
        mMessageContact = (MessageContact)getArguments().getSerializable("messageContact");

        // The title shows the other party, chosen by the same owner check as in the contact list.
        setTitleName((mMessageContact.getUserId().toString().equals(CommonPreferences.getInstance(mContext).getUserId()+"")
                ? mMessageContact.getContactUser() : mMessageContact.getUser()).getName());
        // The adapter is given the contact so it can split messages into owner and visitor rows.
        mListAdapter = new PmMessageListAdapter(mActivity,mMessageContact);
        mListView.setAdapter(mListAdapter);
        mListView.setDivider(null);

        mReplayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSendPmRequest();
            }
        });
    }


    @Override
    protected View getContentView() {
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Kick off the request to fetch the messages
        startTask(false);
    }

    @Override
    protected void doGetData(boolean stale) {
        // The contact id is put into obj, whose JSON text becomes the request body.
        obj.put("contactId",mMessageContact.getId());
        IRequest request = new JSONRequest(UIUtils.generateRequestUrl("/message/list"), obj.toJSONString(), false);
        request.setMethod("POST");
        HttpClientService.asyn(request, mResponseRunnable);
    }

    IHttpResponseRunnable mResponseRunnable = new UIHttpResponseRunnable<Messages>() {

        @Override
        protected Messages onParse(byte[] data) {
            return (null == data) ? null : JSON.parseObject(data, Messages.class); // 解析返回数据
        }

        @Override
        protected void onUISuccess(Messages value) {
            // The loading view is removed first; a null value or a null message list adds no rows.
            removeLoadingEmptyView();
            if (value != null && value.getMessages() != null) {
                onTaskComplete(value.getMessages(), value.getTotal());
            }
            hideFooter();
        }

        @Override
        protected void handleResponseNull(String requestURL) {
            // A null response shows the no-data empty view and ends the refresh through
            // onPTRRefreshComplete.
            hideFooter();
            mEmptyView.resetNA2NoDataAndTerriblySorry();
            setEmptyView(mEmptyView.getView());
            onPTRRefreshComplete();
            hideFooter();
        }

        @Override
        protected void handleNetworkConnectionError(String requestURL) {
            // Loaded rows are kept and the footer shows the error text; only an empty list
            // switches to the no-network empty view.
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
        protected void handleTimeoutError(String requestURL) {
            // This follows the same split as above, with the timeout text or the error-data view.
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
        protected void handleRequestError(String requestURL) {
            // A request error shows the error-data view regardless of how many rows are loaded.
            removeLoadingEmptyView();
            setEmptyView(mEmptyView.getView());
            mEmptyView.resetNA2ErrorData();
            onPTRRefreshComplete();
        }
    };
    /**
     * Message rows do nothing when tapped.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private void doSendPmRequest() {
        JSONObject obj = new JSONObject();
        obj.put("type", "0");
        // Empty input only shows a prompt toast and sends nothing.
        if(TextUtils.isEmpty(mConmmentContent.getText().toString())) {
            ToastEx.show(mContext, "请输入内容");
        }else{

            obj.put("content", mConmmentContent.getText().toString());
            User user;
            // The receiver is the other party, picked by the same string id check as the title. If
            // the logged-in id 42 equals the contact's userId 42, getContactUser receives the
            // reply.
            if (mMessageContact.getUserId().toString().equals(CommonPreferences.getInstance(mContext).getUserId()+"")) {
                user = mMessageContact.getContactUser();
            } else {
                user = mMessageContact.getUser();
            }
            obj.put("receivedUserId", user.getId());
            // The contact id is read from the contact's last message, so the contact must carry
            // one.
            obj.put("contactId", mMessageContact.getLastMessage().getContactId());
            // The action string matches the ids on mUICallBack's OnError and OnSuccess handlers,
            // and the reply is parsed into Message.class.
            IRequest request = RestRequest.createJsonRequestAndAction(
                    UIUtils.generateRequestUrl("/message/send"),
                    "/message/send",
                    Message.class,
                    null,
                    obj.toJSONString(),
                    false,
                    false);
            request.setMethod("POST");
            HttpClientService.asynExt(request, mUICallBack);
        }
    }

    private UICallBack mUICallBack = new UICallBack() {
        @OnError(id = "/message/send")
        public void onsendFail(int type, int transactionId, ErrorInfo info) {
            Toast.makeText(mContext, "回复失败", Toast.LENGTH_SHORT).show();
        }

        @OnSuccess(id = "/message/send")
        public void onsendSuccess(int type, int transactionId,Message message) {
            // The appended row is built locally from the server's receiver id, the current time
            // and the input text. The text must be read before the field is cleared.
            if (message!= null) {
                Message msg = new Message();
                msg.setReceivedUserId(message.getReceivedUserId());
                msg.setCreated(new Date());
                msg.setContent(mConmmentContent.getText().toString());
                mListAdapter.addEndItem(msg);
                mConmmentContent.setText("");
            }
        }

        // Network and timeout failures only show a toast, and the typed text stays in the input.
        @Override
        protected void handleNetworkConnectionError(String requestURL) {
            Toast.makeText(mContext, R.string.network_abnormal_text_no_network, Toast.LENGTH_SHORT)
                    .show();
        }

        @Override
        protected void handleTimeoutError(String requestURL) {
            Toast.makeText(mContext, R.string.network_abnormal_b_timeout, Toast.LENGTH_SHORT).show();
        }
    };
}
