/*
 * Loads the user's saved forum topics from the server page by page and shows them through
 * MyBbsCollectionAdapter. onCreateView builds or reattaches the content view, then init sets up
 * the title bar, a new adapter and the row click handler. onActivityCreated starts the first load
 * with startTask. doGetData posts a page request whose reply mResponseRunnable parses. On success
 * the topics and total go to onTaskComplete. On failure the fragment shows a footer message when
 * rows already exist, or an empty view when they don't. The right title button turns on delete
 * mode in the adapter, and tapping a row opens that topic's detail screen.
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
import com.melridor.xy.domain.user.UserTopicFavorite;
import com.melridor.xy.domain.user.UserTopicFavorites;
import com.norrotix.common.base.BaseListFragment;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.ui.bbs.gender.GenderItemDetailActivity;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.JSONRequest;
import com.dalvenix.adk.net.http.response.IHttpResponseRunnable;
import com.dalvenix.adk.net.http.response.UIHttpResponseRunnable;
import com.dalvenix.adk.util.UIUtils;

/**
 * 我的贴吧收藏 fragment
 *
 */
public class MyBbsCollectionFragment extends BaseListFragment<UserTopicFavorite> {
    /**
     * Used by MyBbsCollectionActivity both as the cache key and as the fragment tag.
     */
    public static final String TAG = MyBbsCollectionFragment.class.getSimpleName();

    public static MyBbsCollectionFragment newInstance() {
        MyBbsCollectionFragment instance = new MyBbsCollectionFragment();
        Bundle args = new Bundle();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A view kept from an earlier onCreateView is reused, but it must first be detached from
        // its old parent. Android throws IllegalStateException when a view that already has a
        // parent is added again.
        if (mContentView != null) {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        } else {
            mContentView = inflater.inflate(R.layout.mybbs_collection_fragment, container, false);
        }
        // init runs on every onCreateView, so each new view gets a new adapter.
        init();
        return mContentView;
    }

    private void init() {
        super.ensureUi();

        setTitleName(R.string.my_collection);
        setRButtonText(getString(R.string.delete));
        setLButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        // The cast relies on mListAdapter being the MyBbsCollectionAdapter assigned below. A click
        // can only arrive after init has finished, so the field is set by then.
        setRButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyBbsCollectionAdapter myBbsCollectionAdapter = (MyBbsCollectionAdapter) mListAdapter;
                myBbsCollectionAdapter.setClickDel(true);
            }
        });

        mListAdapter = new MyBbsCollectionAdapter(mActivity);

        // 不同的页面不同的adapter
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first load starts only once the activity exists, when the list and adapter from
        // onCreateView are already in place.
        startTask(false);
    }

    @Override
    protected void doGetData(boolean useCache) {
        JSONObject obj = new JSONObject();
        // pageNo is the base class's mLoadedPage, and each request asks for 20 rows.
        obj.put("pageNo", mLoadedPage);
        obj.put("pageSize", 20);

        IRequest iRequest = new JSONRequest(UIUtils.generateRequestUrl("/user/topic/favorite"), obj.toJSONString(), false);
        // Sets on the request whether a cached answer may be used.
        iRequest.setUseCache(useCache);
        iRequest.setMethod("POST");
        HttpClientService.asyn(iRequest, mResponseRunnable);
    }

    IHttpResponseRunnable mResponseRunnable = new UIHttpResponseRunnable<UserTopicFavorites>() {

        // A null parse result skips onTaskComplete, but the footer is hidden in both cases.
        @Override
        protected void onUISuccess(UserTopicFavorites userTopicMessageses) {

            // 移除第一次加载提示，如果有的话
            removeLoadingEmptyView();

            if (null != userTopicMessageses) {
                onTaskComplete(userTopicMessageses.getTopics(), userTopicMessageses.getTotal());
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
            // If rows are already shown, they stay and the error goes in the footer. Clearing
            // mIsNoMore keeps further page loads possible. With no rows, the no-network empty view
            // is shown instead.
            if (mListAdapter.getCount() > 0) {
                mFooterProgressBar.setVisibility(View.GONE);
                mTxtListFooter.setText(R.string.network_abnormal_status_no_network);

                mIsNoMore = false;
            }
            else {
                hideFooter();
                mEmptyView.resetNA2NoNetwork();
                setEmptyView(mEmptyView.getView());
            }
            onPTRRefreshComplete();
        }

        @Override
        protected void handleTimeoutError(String errorMsg) {
            // Follows the same split as the network case, but the empty view uses the error-data
            // state.
            if (mListAdapter.getCount() > 0) {
                mFooterProgressBar.setVisibility(View.GONE);
                mTxtListFooter.setText(R.string.network_abnormal_status_timeout);

                mIsNoMore = false;
            }
            else {
                hideFooter();
                mEmptyView.resetNA2ErrorData();
                setEmptyView(mEmptyView.getView());
            }
            onPTRRefreshComplete();
        }

        // Removes the first-load hint and shows the error-data empty view whether or not rows
        // exist.
        @Override
        protected void handleRequestError(String errorMsg) {
            removeLoadingEmptyView();

            setEmptyView(mEmptyView.getView());
            mEmptyView.resetNA2ErrorData();

            onPTRRefreshComplete();
        }

        @Override
        protected UserTopicFavorites onParse(byte[] data) {
            // Parses the raw bytes into UserTopicFavorites with fastjson, and null data gives
            // null.
            return (data == null) ? null : JSON.parseObject(data, UserTopicFavorites.class);
        }
    };

    /**
     * item 点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListAdapter != null) {
            // The adapter index is one less than position, because one row sits before the
            // adapter's items. Position 1 opens item 0.
            ForumTopic forumTopic = mListAdapter.getItem(position - 1).getTopic();
            GenderItemDetailActivity.goToThisActivity(mActivity, forumTopic);
        }
    }

    /**
     * 子类需实现的方法
     */
    @Override
    protected View getContentView() {
        return mContentView;
    }

    /**
     * 列表显示信息
     */
    @Override
    protected String buildListCountPrompt(int returnCount) {
        // Returns null when the fragment is not attached or nothing came back. Otherwise it fills
        // the count_collection text with the count, for example 20.
        if (getActivity() == null || !isAdded() || returnCount == 0) {
            return null;
        }
        return String.format(mActivity.getString(R.string.count_collection), returnCount);
    }
}
