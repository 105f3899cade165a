/*
 * Shows the user's own topics as a paged list. The first request starts once the host activity is
 * created. Each page request posts the current page number with a page size of 20. The parsed
 * `ForumTopics` result goes to `onTaskComplete` together with the total count. The error handlers
 * choose between a footer message and a full empty view, depending on whether rows are already
 * shown. The title's right button puts the adapter into delete mode, and tapping a row opens a
 * detail screen chosen by the topic's channel id.
 */
package com.norrotix.fingertipapp.ui.bbs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melridor.xy.domain.forum.ForumTopic;
import com.melridor.xy.domain.forum.ForumTopics;
import com.norrotix.common.base.BaseListFragment;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;
import com.norrotix.fingertipapp.ui.bbs.gender.GenderItemDetailActivity;
import com.norrotix.fingertipapp.ui.bbs.topic.TopicItemDeatilActivity;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.JSONRequest;
import com.dalvenix.adk.net.http.response.IHttpResponseRunnable;
import com.dalvenix.adk.net.http.response.UIHttpResponseRunnable;
import com.dalvenix.adk.util.UIUtils;

public class MyInvitationFragment extends BaseListFragment<ForumTopic> implements AdapterView.OnItemClickListener {
    public static final String TAG = MyInvitationFragment.class.getSimpleName();

    /**
     * The gender is kept in the arguments bundle so it survives fragment recreation. `init` reads
     * it back with a default of 0.
     */
    public static MyInvitationFragment newInstance(int gender) {
        MyInvitationFragment fragment = new MyInvitationFragment();
        Bundle args = new Bundle();
        args.putInt(ConstDef.INTENT_EXTRA_GENDER, gender);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // `mContentView` is kept across view recreation. Before it is returned again, it must be
        // detached from its old parent, because a view can have only one parent.
        if (mContentView != null) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        } else {
            mContentView = inflater.inflate(R.layout.my_invitation_fragment, container, false);
            // `init` runs only on the first inflation, so listeners and the adapter are not
            // created twice.
            init();
        }
        return mContentView;
    }

    private void init() {
        setTitleName(R.string.mybbs);
        setRButtonText(getString(R.string.delete));
        setLButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        // This button only ever passes true, which switches every row into delete mode.
        setRButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyInvitationAdapter) mListAdapter).setClickDel(true);
            }
        });

        super.ensureUi();
        // The cast in the right-button listener depends on `mListAdapter` being the
        // `MyInvitationAdapter` assigned here.
        mListAdapter = new MyInvitationAdapter(mActivity, getArguments().getInt(ConstDef.INTENT_EXTRA_GENDER, 0));


        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // `onCreateView` runs before `onActivityCreated`, so the adapter and list are in place
        // when the first load starts.
        startTask(false);
    }

    @Override
    protected View getContentView() {
        return mContentView;
    }

    @Override
    protected void doGetData(boolean isCache) {
        // The body looks like {"pageNo":mLoadedPage,"pageSize":20}. `mLoadedPage` comes from the
        // base class.
        JSONObject obj = new JSONObject();
        obj.put("pageNo", mLoadedPage);
        obj.put("pageSize", 20);
        IRequest request = new JSONRequest(UIUtils.generateRequestUrl("/user/topics"), obj.toJSONString(), false);
        request.setMethod("POST");
        HttpClientService.asyn(request, mResponseRunnable);
    }

    IHttpResponseRunnable mResponseRunnable = new UIHttpResponseRunnable<ForumTopics>() {

        @Override
        protected ForumTopics onParse(byte[] data) {
            // An absent body yields a null result instead of a parse attempt.
            return data == null ? null : JSON.parseObject(data, ForumTopics.class);
        }

        @Override
        protected void onUISuccess(ForumTopics result) {
            // A null result skips `onTaskComplete`, but the loading view and footer are still
            // cleared.
            if (result != null) {
                onTaskComplete(result.getTopics(), result.getTotal());
            }
            removeLoadingEmptyView();
            hideFooter();
        }

        @Override
        protected void handleResponseNull(String dbgDesc) {
            hideFooter();
            mEmptyView.resetNA2NoDataAndTerriblySorry();
            setEmptyView(mEmptyView.getView());
            onPTRRefreshComplete();
            hideFooter();
        }

        // If rows are already shown, they stay and the footer shows a no-network message with
        // `mIsNoMore` cleared. With no rows, the empty view switches to its no-network state.
        @Override
        protected void handleNetworkConnectionError(String dbgDesc) {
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

        // Same split as the network case, but with a timeout footer text or the error-data empty
        // view.
        @Override
        protected void handleTimeoutError(String dbgDesc) {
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

        // Unlike the two handlers above, this one always shows the error-data empty view, whether
        // or not rows are loaded.
        @Override
        protected void handleRequestError(String dbgDesc) {
            removeLoadingEmptyView();
            setEmptyView(mEmptyView.getView());
            mEmptyView.resetNA2ErrorData();
            onPTRRefreshComplete();
        }

    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListAdapter != null) {
            // position is offset by one for the list header
            ForumTopic forumTopic = mListAdapter.getItem(position - 1);
            // Channel id 6 opens `TopicItemDeatilActivity` with `mContext`. Every other channel
            // opens `GenderItemDetailActivity` with `mActivity`.
            if (forumTopic.getChannelId() == 0x06) {
                TopicItemDeatilActivity.goToThisActivity(mContext, forumTopic);
            } else {
                GenderItemDetailActivity.goToThisActivity(mActivity, forumTopic);
            }

        }
    }

    @Override
    protected String buildListCountPrompt(int size) {
        // Returns null when the fragment is detached or the list is empty. Otherwise, for example,
        // size 5 is formatted into the `count_invitation` string.
        return getActivity() == null || !isAdded() || size == 0 ? null : String.format(mActivity.getString(R.string.count_invitation), size);
    }
}
