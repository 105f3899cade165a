/*
 * Shows a waterfall grid of forum topics from one channel, asking the server only for topics that
 * have pictures. newInstatnce stores the channel id and sort order in the fragment arguments.
 * onCreateView reuses or inflates the layout, and init wires a WaterfallPicAdapter and the
 * listeners onto the list. onActivityCreated then starts the first load, and doGetData posts the
 * query to /forum/topic/list. mResponseRunnable parses the reply into ForumTopics and either
 * passes the topics to onTaskComplete or changes the footer or empty view according to the kind of
 * failure, and tapping an item opens GenderItemDetailActivity for that topic.
 */
package com.norrotix.fingertipapp.ui.bbs.gender;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.melridor.xy.domain.forum.ForumTopic;
import com.melridor.xy.domain.forum.ForumTopics;
import com.melridor.xy.domain.forum.TopicSearchParameters;
import com.norrotix.common.base.BaseWaterfallFragment;
import com.norrotix.common.widget.ToastEx;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;
import com.norrotix.fingertipapp.ui.bbs.baby.WaterfallPicAdapter;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.JSONRequest;
import com.dalvenix.adk.net.http.response.IHttpResponseRunnable;
import com.dalvenix.adk.net.http.response.UIHttpResponseRunnable;
import com.dalvenix.adk.util.UIUtils;

public class GenderHealthOnlyImageFragment extends BaseWaterfallFragment<ForumTopic>
        implements PLA_AdapterView.OnItemClickListener {

    public static final String TAG = GenderHealthOnlyImageFragment.class.getSimpleName();

    /**
     * The channel id and order are kept in the arguments Bundle, which Android restores when it
     * re-creates the fragment, and doGetData reads them back from there on every load.
     */
    public static GenderHealthOnlyImageFragment newInstatnce(int channelId, String order) {
        GenderHealthOnlyImageFragment fragment = new GenderHealthOnlyImageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ConstDef.INTENT_EXTRA_ID, channelId);
        bundle.putString(ConstDef.INTENT_EXTRA_ORDER, order);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A content view kept from an earlier onCreateView is reused, but it must first be
        // detached from its old parent, because a view that already has a parent cannot be
        // attached again.
        if (mContentView != null) {
            if (mContentView.getParent() != null) {
                ((ViewGroup)mContentView.getParent()).removeView(mContentView);
            }
        } else {
            mContentView = inflater.inflate(
                    R.layout.baby_evaluation_image_only,
                    container, false);
        }
        // init runs on every onCreateView, so each new view build sets a fresh WaterfallPicAdapter
        // on the list.
        init();
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here, after onCreateView and init have set the adapter and listeners that
        // the response handlers rely on.
        this.startTask(true);
    }

    private void init() {
        super.ensureUi();
        mListAdapter = new WaterfallPicAdapter(mContext);
        mListView.setAdapter(mListAdapter);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(this);
        this.hideFooter();
    }

    @Override
    public void doGetData(boolean isManual) {
        // A missing channel id argument falls back to 0.
        obj.put("channelId", getArguments().getInt(ConstDef.INTENT_EXTRA_ID, 0));
        obj.put("filterPic", true);
        obj.put("order", new TopicSearchParameters.Order(getArguments().getString(ConstDef.INTENT_EXTRA_ORDER), true));
        // The request body is the JSON text of obj, sent as POST, and the response is delivered
        // asynchronously to mResponseRunnable.
        IRequest iRequest = new JSONRequest(UIUtils.generateRequestUrl("/forum/topic/list"), obj.toJSONString(), false);
        iRequest.setMethod("POST");
        HttpClientService.asyn(iRequest, mResponseRunnable);
    }

    IHttpResponseRunnable mResponseRunnable = new UIHttpResponseRunnable<ForumTopics>() {

        @Override
        protected ForumTopics onParse(byte[] data) {
            // A null body parses to null, and onUISuccess then adds nothing.
            return data == null ? null : JSON.parseObject(data, ForumTopics.class);
        }

        @Override
        protected void onUISuccess(ForumTopics object) {
            removeLoadingEmptyView();
            // When topics are missing, the loading view has still been removed, but no rows are
            // added.
            if (object != null && object.getTopics() != null) {
                onTaskComplete(object.getTopics(), object.getTotal());
            }
        }

        @Override
        protected void handleResponseNull(String emsg) {
            hideFooter();
            mEmptyView.resetNA2NoDataAndTerriblySorry();
            setEmptyView(mEmptyView.getView());
        }

        @Override
        protected void handleNetworkConnectionError(String errorMsg) {
            // If rows are already on screen, the error goes into the footer and a toast, and
            // mIsNoMore is cleared. If the list is empty, the whole empty view switches to the
            // no-network state instead.
            if (GenderHealthOnlyImageFragment.this.mListAdapter.getCount() > 0) {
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
        protected void handleTimeoutError(String errorMsg) {
            // Same split as the network case, but with timeout text in the footer and no toast.
            if (GenderHealthOnlyImageFragment.this.mListAdapter.getCount() > 0) {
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
        protected void handleRequestError(String errorMsg) {
            // Unlike the other handlers, this one leaves the footer alone and sets the empty view
            // before resetting it to the error-data state.
            removeLoadingEmptyView();
            setEmptyView(mEmptyView.getView());
            mEmptyView.resetNA2ErrorData();
        }

    };

    @Override
    protected View getContentView() {
        return mContentView;
    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        if (mListAdapter != null) {
            ForumTopic topic = (ForumTopic)mListAdapter.getItem(position);
            GenderItemDetailActivity.goToThisActivity(mActivity, topic);
        }
    }

    @Override
    protected String buildListCountPrompt(int listItemCount) {
        // Returns the formatted count_topic string, or null when the fragment is not attached or
        // the count is 0. For example, 12 items gives count_topic formatted with 12.
        return (getActivity() != null
                && GenderHealthOnlyImageFragment.this.isAdded() && listItemCount != 0) ? String
                .format(mActivity.getString(R.string.count_topic),
                        listItemCount) : null;
    }

}
