/*
 * Fragment that loads the "tonight" topic list for channel 6 and shows it through a
 * TonightTopicAdapter. Its content view is inflated once and reused, with the adapter and list
 * setup done only on that first inflate. Data comes from an asynchronous POST whose handler fills
 * the list on success, or else shows a footer message or an empty-state view depending on whether
 * rows are already shown. Tapping a row opens the topic detail screen, and destroying the fragment
 * releases the adapter's audio player.
 */
package com.norrotix.fingertipapp.ui.bbs.topic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.melridor.xy.domain.forum.ForumTopic;
import com.melridor.xy.domain.forum.ForumTopics;
import com.norrotix.common.base.BaseListFragment;
import com.norrotix.common.widget.ToastEx;
import com.norrotix.fingertipapp.R;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.JSONRequest;
import com.dalvenix.adk.net.http.response.IHttpResponseRunnable;
import com.dalvenix.adk.net.http.response.UIHttpResponseRunnable;
import com.dalvenix.adk.util.UIUtils;

public class TonightTopicFragment extends BaseListFragment<ForumTopic> {

    public static final String TAG = TonightTopicFragment.class.getSimpleName();

    /**
     * The arguments bundle is empty; no parameters are read back from it in this class.
     */
    public static TonightTopicFragment newInstance() {
        TonightTopicFragment fragment = new TonightTopicFragment();

        // Supply parameters as an argument.
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public TonightTopicFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A view kept from an earlier onCreateView may still be attached to its old container, and
        // Android will not add a view that already has a parent, so it is detached before being
        // returned.
        if (null != mContentView) {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (null != parent) {
                parent.removeView(mContentView);
            }
        } else {
            mContentView = inflater.inflate(R.layout.tonight_topic_fragment, container, false);

            // Runs only on the first inflate, so the adapter and list listeners are not built
            // again when the view is reused.
            init();

        }
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requests the list once the hosting activity exists; false is passed as the force flag.
        startTask(false);
    }

    @Override
    protected View getContentView() {
        return mContentView;
    }

    private void init() {
        super.ensureUi();
        // The adapter is created with the activity, and its constructor opens the audio track and
        // decoder.
        mListAdapter = new TonightTopicAdapter(mActivity);
        mListView.setAdapter(mListAdapter);
        mListView.setDivider(null);
        mListView.setOnItemClickListener(this);
        hideFooter();
    }

    @Override
    public void doGetData(boolean forceUpdate) {
        // Adds the channel id to the shared request object before it is serialized; forceUpdate is
        // not used here.
        obj.put("channelId", 6);
        IRequest iRequest = new JSONRequest(UIUtils.generateRequestUrl("/forum/topic/list"), obj.toJSONString(), false);
        iRequest.setMethod("POST");
        HttpClientService.asyn(iRequest, mResponseRunnable);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (null != mListAdapter) {
            // The click position is shifted down by one before the lookup, so position 1 opens the
            // adapter's first topic.
            TopicItemDeatilActivity.goToThisActivity(mActivity, mListAdapter.getItem(i-1));
        }
    }

    /**
     * Releases the adapter's player after the base teardown, which requires the adapter to be a
     * TonightTopicAdapter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((TonightTopicAdapter) mListAdapter).release();
    }

    /**
     * Parses the response body with fastjson and routes success and each kind of failure to its
     * own UI handler below.
     */
    IHttpResponseRunnable mResponseRunnable = new UIHttpResponseRunnable<ForumTopics>() {
        @Override
        protected ForumTopics onParse(byte[] bytes) {
            // A null body parses to null, and onUISuccess then skips filling the list.
            return null == bytes ? null : JSON.parseObject(bytes, ForumTopics.class);
        }

        @Override
        protected void onUISuccess(ForumTopics forumTopics) {
            removeLoadingEmptyView();
            if (null != forumTopics) {
                // Passes the topics along with the server's total count, which must not be null
                // here.
                onTaskComplete(forumTopics.getTopics(), forumTopics.getTotal().intValue());
            }
            hideFooter();
        }

        @Override
        protected void handleResponseNull(String s) {
            hideFooter();
            mEmptyView.resetNA2NoDataAndTerriblySorry();
            setEmptyView(mEmptyView.getView());
        }

        @Override
        protected void handleNetworkConnectionError(String s) {
            // With rows already shown the failure appears in the footer and as a toast, and the
            // rows stay; with an empty list the no-network empty view is shown instead.
            if (mListAdapter.getCount() > 0) {
                mFooterProgressBar.setVisibility(View.GONE);
                mTxtListFooter.setText(R.string.network_abnormal_status_no_network);
                mIsNoMore = false;
                ToastEx.show(mActivity, R.string.toast_network_tip);
            } else {
                hideFooter();
                mEmptyView.resetNA2NoNetwork();
                setEmptyView(mEmptyView.getView());
            }
        }

        @Override
        protected void handleTimeoutError(String s) {
            // Same split as the network error, but with the timeout text and no toast; an empty
            // list shows the error-data view.
            if (mListAdapter.getCount() > 0) {
                mFooterProgressBar.setVisibility(View.GONE);
                mTxtListFooter.setText(R.string.network_abnormal_status_timeout);
                mIsNoMore = false;
            } else {
                hideFooter();
                mEmptyView.resetNA2ErrorData();
                setEmptyView(mEmptyView.getView());
            }
        }

        @Override
        protected void handleRequestError(String s) {
            // Drops the loading view and shows the error-data empty view whether or not rows
            // exist.
            removeLoadingEmptyView();
            setEmptyView(mEmptyView.getView());
            mEmptyView.resetNA2ErrorData();
        }
    };
}
