/*
 * Shows the current user's private-message contacts as a paged list and opens the conversation
 * screen when a row is tapped. onCreateView reuses the cached content view or inflates a new one,
 * then ensureUi installs a PmAdapter and registers this fragment as the item click listener.
 * onActivityCreated calls startTask(false). doGetData posts the page number and a page size of 20
 * to the contact list endpoint. mResponseRunnable parses the reply into MessageContacts and passes
 * its items and total to onTaskComplete, or switches the footer or empty view for null replies,
 * network, timeout and request errors.
 */
package com.norrotix.fingertipapp.ui.bbs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melridor.xy.domain.message.MessageContact;
import com.melridor.xy.domain.message.MessageContacts;
import com.norrotix.common.base.BaseListFragment;
import com.norrotix.fingertipapp.R;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.JSONRequest;
import com.dalvenix.adk.net.http.response.IHttpResponseRunnable;
import com.dalvenix.adk.net.http.response.UIHttpResponseRunnable;
import com.dalvenix.adk.util.UIUtils;

public class PmFragment extends BaseListFragment<MessageContact> {

    public static final String TAG = PmFragment.class.getSimpleName();

    /**
     * The arguments bundle is set but left empty; the fragment takes no parameters.
     */
    public static PmFragment newInstance() {
        PmFragment fragment = new PmFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setNeedingClearList(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // A cached view may still be attached to its old parent and, if so, must be detached before
        // it is returned; otherwise adding it to the new container fails.
        if (mContentView != null) {
            ViewGroup parent = (ViewGroup)mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
            // setFragmentCached is passed true for a reused view and false for a newly inflated
            // one.
            setFragmentCached(true);
        } else {
            mContentView = inflater.inflate(R.layout.content_list_fragment, container, false);
            setFragmentCached(false);
        }

        // ensureUi runs on both paths, so each call installs a fresh PmAdapter on the list view.
        ensureUi();

        return mContentView;
    }

    @Override
    protected void ensureUi() {
        super.ensureUi();

        mListAdapter = new PmAdapter(mActivity);
        mListView.setAdapter(mListAdapter);
        hideFooter();

        // Row taps are handled by onItemClick below.
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected View getContentView() {
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Kick off the request to fetch the message contacts
        startTask(false);
    }

    @Override
    protected void doGetData(boolean stale) {
        JSONObject obj = new JSONObject();
        // The page number comes from mLoadedPage, and the page size is fixed at 20 rows.
        obj.put("pageNo", mLoadedPage);
        obj.put("pageSize", 20);
        IRequest request = new JSONRequest(UIUtils.generateRequestUrl("/message/contact/list"), obj.toJSONString(), false);
        request.setMethod("POST");
        HttpClientService.asyn(request, mResponseRunnable);
    }

    IHttpResponseRunnable mResponseRunnable = new UIHttpResponseRunnable<MessageContacts>() {

        @Override
        protected MessageContacts onParse(byte[] data) {
            // A null body gives a null value, which onUISuccess skips while still clearing the
            // loading view and footer.
            return (null == data) ? null : JSON.parseObject(data, MessageContacts.class); // 解析返回数据
        }

        @Override
        protected void onUISuccess(MessageContacts value) {
            if (value != null) {
                onTaskComplete(value.getMessageContacts(), value.getTotal());
            }
            removeLoadingEmptyView();
            hideFooter();
        }

        @Override
        protected void handleResponseNull(String requestURL) {
            hideFooter();
            mEmptyView.resetNA2NoDataAndTerriblySorry();
            setEmptyView(mEmptyView.getView());
            onPTRRefreshComplete();
            hideFooter();
        }

        @Override
        protected void handleNetworkConnectionError(String requestURL) {
            // With rows already shown, the list is kept and the footer shows the no-network text.
            // mIsNoMore is reset so the list is not treated as fully loaded. Only an empty list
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
            // This follows the same split as the network case, but an empty list gets the
            // error-data view.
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
            // Unlike the cases above, a request error shows the error-data empty view whatever the
            // row count.
            removeLoadingEmptyView();
            setEmptyView(mEmptyView.getView());
            mEmptyView.resetNA2ErrorData();
            onPTRRefreshComplete();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(mListAdapter != null) {
            // The click position is shifted by one before indexing the adapter, so list position 1
            // opens adapter item 0.
            MessageContact post = mListAdapter.getItem(position-1);
            PmMessageListActivity.goToThisActivity(mActivity, post);
        }
    }

    @Override
    protected String buildListCountPrompt(int totalCount) {
        // No prompt is returned while detached, since the text comes from the activity's
        // resources. A total of 0 also yields null, while a total of 5 yields count_hint formatted
        // with 5.
        if(getActivity() == null || !isAdded()) {
            return null;
        }
        if(totalCount == 0) {
            //计数为0时，不需要显示计数的提示文案
            return null;
        } else {
            return String.format(mActivity.getString(R.string.count_hint), totalCount);
        }
    }
}
