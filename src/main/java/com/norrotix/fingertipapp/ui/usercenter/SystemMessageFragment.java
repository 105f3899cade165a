/*
 * A pull-to-refresh list of system messages, paged by mLoadedPage and PAGE_SIZE from the base list
 * fragment. startTask leads to doGetData, which POSTs a page object to the message list endpoint
 * through a RestRequest. mGetDataUICallBack handles the result through methods annotated with the
 * same path string as the request's action id. A success appends messages with onTaskComplete. A
 * failure switches the empty view to no-data, no-network or error-data, and ends the refresh
 * indicator.
 */
package com.norrotix.fingertipapp.ui.usercenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.melridor.xy.domain.Page;
import com.melridor.xy.domain.message.SystemMessage;
import com.melridor.xy.domain.message.SystemMessages;
import com.norrotix.common.base.BaseListFragment;
import com.norrotix.common.widget.ToastEx;
import com.norrotix.fingertipapp.R;
import com.dalvenix.adk.net.http.ErrorInfo;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.ext.OnError;
import com.dalvenix.adk.net.http.ext.OnSuccess;
import com.dalvenix.adk.net.http.ext.UICallBack;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.RestRequest;
import com.dalvenix.adk.util.UIUtils;

public class SystemMessageFragment extends BaseListFragment<SystemMessage> {
    public static final String TAG = SystemMessageFragment.class.getSimpleName();

    public static SystemMessageFragment newInstance() {
        SystemMessageFragment fragment= new SystemMessageFragment();
        Bundle args=new Bundle();
        fragment.setArguments(args);
        return  fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPullToRefreshEnabled(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startTask(true);
    }

    @Override
    protected void doGetData(boolean useCache) {
        JSONObject obj = new JSONObject();
        // The page is sent as a nested object built from mLoadedPage and PAGE_SIZE, not as flat
        // fields.
        obj.put("page",new Page(mLoadedPage,PAGE_SIZE));
        // The second argument repeats the path. That same string is the id in the @OnSuccess and
        // @OnError annotations below, and SystemMessages.class names the result type they receive.
        IRequest request = RestRequest.createJsonRequestAndAction(UIUtils.generateRequestUrl("/system/message/list"), "/system/message/list",
                SystemMessages.class, null, obj.toJSONString(), useCache, false);
        request.setMethod("POST");
        HttpClientService.asynExt(request, mGetDataUICallBack);
    }

    /**
     * Tapping a message has no effect.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private UICallBack mGetDataUICallBack = new UICallBack() {

        @OnSuccess(id = "/system/message/list")
        protected void onGetNoticeSuccess(int tag, int transcationId, SystemMessages result) {
            // A null result or a null message list appends nothing, but the loading view is still
            // removed.
            if (null != result && null != result.getSystemMessages()) {
                onTaskComplete(result.getSystemMessages(), result.getTotal());
            }
            removeLoadingEmptyView();
        }

        @OnError(id = "/system/message/list")
        protected void onGetNoticeFail(int tag, int transcationId, ErrorInfo errorInfo) {
            mEmptyView.resetNA2NoData();
            setEmptyView(mEmptyView.getView());
            onPTRRefreshComplete();
        }

        @Override
        protected void handleNetworkConnectionError(String errorMessage) {
            // A toast is shown as well as the empty view, even when rows are already listed.
            ToastEx.show(mContext, R.string.network_abnormal_text_no_network, Toast.LENGTH_SHORT);
            mEmptyView.resetNA2NoNetwork();
            setEmptyView(mEmptyView.getView());
            onPTRRefreshComplete();
        }

        @Override
        protected void handleTimeoutError(String errorMessage) {
            mEmptyView.resetNA2ErrorData();
            setEmptyView(mEmptyView.getView());
            onPTRRefreshComplete();
        }

    };

    @Override
    protected void doRetryAction() {
        startTask(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A cached view is detached and flagged with setFragmentCached(true), while a new one is
        // flagged false. Either way ensureUi runs and a fresh adapter replaces any previous one,
        // so the list is rebound on every call.
        if (null != mContentView) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            setFragmentCached(true);
        } else {
            mContentView = inflater.inflate(R.layout.system_notice_fragment, container, false);
            setFragmentCached(false);
        }
        ensureUi();
        mListAdapter = new SystemMessageListAdapter(mActivity);
        mListView.setAdapter(mListAdapter);
        // Fast scrolling is switched off for the message list.
        mListView.setFastScrollEnabled(false);
        return mContentView;
    }

    @Override
    protected View getContentView() {
        return mContentView;
    }
}
