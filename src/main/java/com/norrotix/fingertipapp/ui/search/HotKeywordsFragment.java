/*
 * Pull-to-refresh list of hot search words, with paging off, fetched from "/search/suggestWords"
 * for the stored company id. onActivityCreated calls startTask, and doGetData forwards each data
 * request to loadHotWordList. A signed request goes out and a loading view is shown. A parsed list
 * goes to onTaskComplete, and errors show the matching empty view. Tapping a keyword puts it in
 * the SearchActivity's search bar, records it in history and runs the search; the edit button only
 * fills the bar.
 */
package com.norrotix.fingertipapp.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.norrotix.common.base.BaseListFragment;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.utils.HistoryCacheUtils;
import com.dalvenix.adk.CommonPreferences;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.JSONRequest;
import com.dalvenix.adk.net.http.response.IHttpResponseRunnable;
import com.dalvenix.adk.net.http.response.UIHttpResponseRunnable;
import com.dalvenix.adk.util.UIUtils;
import com.dalvenix.webservice.search.model.SuggestWord;

import java.util.HashMap;
import java.util.List;

/**
 * 热门搜索
 */
public class HotKeywordsFragment extends BaseListFragment<SuggestWord> {

    public final static String TAG = "HotKeywordsFragment";

    /**
     * While false, every loadHotWordList call sends a request; doRetryAction sets it back to
     * false.
     */
    private boolean mDataLoaded = false;

    public static HotKeywordsFragment newInstance() {
        HotKeywordsFragment f = new HotKeywordsFragment();
        Bundle args = new Bundle();
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list behavior flags are set in onCreate, before onCreateView runs.
        setPullToRefreshEnabled(true);
        setShowPageFloating(false);
        setPagingDisabled(true);
        disableTracking(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A kept view is detached and flagged as cached; a newly inflated view is flagged as not
        // cached.
        if (mContentView != null) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            setFragmentCached(true);
        } else {
            mContentView = inflater.inflate(R.layout.hot_keywords_fragment, container,
                    false);
            setFragmentCached(false);
        }
        // A new adapter and listeners are built on every onCreateView, even when the content view
        // is reused.
        mListAdapter = new SearchKeywordListAdapter(mContext);

        // mListView is used by setAdapter below, so it must be non-null once this returns.
        ensureUi();

        ((SearchKeywordListAdapter) mListAdapter).setKeywordClickListener(new SearchKeywordListAdapter.OnItemKeywordClickListener() {
            @Override
            public void onItemKeywordClick(int position, SuggestWord keyword) {
                ((SearchActivity) getActivity()).getSearchBar().setKeywords(keyword);
                HistoryCacheUtils.addToHistory(keyword, "history-keyword", false);
                ((SearchActivity) getActivity()).doSearch();
            }
        });

        ((SearchKeywordListAdapter) mListAdapter).setEditClickListener(new SearchKeywordListAdapter.OnItemEditClickListener() {
            @Override
            public void onItemEditClick(int position, SuggestWord keyword) {
                ((SearchActivity) getActivity()).getSearchBar().setKeywords(keyword);
            }
        });
        mListView.setAdapter(mListAdapter);

        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startTask(true);

    }

    @Override
    protected String buildListCountPrompt(int cnt) {
        // Zero items gives no prompt; otherwise the count is formatted into the hot-keyword hint
        // string, e.g. 8 items fills in 8.
        return cnt == 0 ? null : String.format(getString(R.string.count_hint_for_hot_keywords),
                cnt);
    }

    @Override
    protected void doGetData(boolean isRefresh) {

        loadHotWordList();

    }

    private IHttpResponseRunnable mUICallBack = new UIHttpResponseRunnable<List<SuggestWord>>() {
        @Override
        public List<SuggestWord> onParse(byte[] data) {
            // The TypeReference keeps the generic element type, so fastjson builds SuggestWord
            // objects rather than plain maps.
            return data == null ? null : (List<SuggestWord>) JSON
                    .parseObject(data, new TypeReference<List<SuggestWord>>() {
                    }.getType());
        }

        // Each error handler clears the loading view and shows the empty view. A null response
        // shows no-data, connection and timeout errors show no-network, and a request error shows
        // error-data.
        @Override
        protected void handleResponseNull(String errorMsg) {
            removeLoadingEmptyView();
            setEmptyView(mEmptyView.getView());
            mEmptyView.resetNA2NoData();
        }

        @Override
        protected void handleNetworkConnectionError(String errorMsg) {
            removeLoadingEmptyView();
            setEmptyView(mEmptyView.getView());
            mEmptyView.resetNA2NoNetwork();
        }

        @Override
        protected void handleTimeoutError(String errorMsg) {
            removeLoadingEmptyView();
            setEmptyView(mEmptyView.getView());
            mEmptyView.resetNA2NoNetwork();
        }

        @Override
        protected void handleRequestError(String errorMsg) {
            removeLoadingEmptyView();
            setEmptyView(mEmptyView.getView());
            mEmptyView.resetNA2ErrorData();
        }

        @Override
        protected void onUISuccess(List<SuggestWord> response) {

            // A null parse result is not passed on. Any list, empty included, goes to
            // onTaskComplete with its size as the count.
            if (null != response) {
                onTaskComplete(response, response.size());
            }
        }
    };


    private void loadHotWordList() {
        if(!mDataLoaded) {
            // The company id comes from CommonPreferences and is sent as the request's only
            // parameter, hence the map capacity of 1.
            long companyId = CommonPreferences.getInstance(mContext).getCompanyId();
            HashMap<String, Object> requestParam = new HashMap<>(1);
            requestParam.put("companyId", (Object) companyId);

            IRequest request = new JSONRequest(UIUtils.generateRequestUrl("/search/suggestWords"),
                    requestParam, true);
            // The request is marked as needing a signature before it is queued.
            request.setNeedSign(true);
            HttpClientService.asyn(request, mUICallBack);
            removeLoadingEmptyView();
            setLoadingView();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions above 0 are shifted down by one; 3 becomes 2, while 0 and 1 both become 0.
        // Then they are checked against the adapter count before an item is read.
        if (position > 0) {
            position--;
        }
        if (position < mListAdapter.getCount()) {
            mListAdapter.getItem(position).getWord();
        }

    }

    @Override
    protected View getContentView() {
        return mContentView;
    }

    @Override
    protected void doRetryAction() {
        // The base retry runs first, and then the flag is cleared so the next loadHotWordList
        // sends a request.
        super.doRetryAction();
        mDataLoaded = false;
    }

    @Override
    public String getTrackingCategory() {
        return "/宝贝搜索";
    }

}
