/*
 * Shows search results as a waterfall list of Items fetched with a POST request. A non-empty
 * keyword argument selects a keyword search. Otherwise the category id argument is sent. The
 * response is parsed with fastjson into Items and handed to the base class with its total. Errors
 * show a footer message when the list already has rows, or an empty-state view when it has none.
 * Tapping an item opens the offer preview with the ids of every loaded item and the tapped
 * position.
 */
package com.norrotix.fingertipapp.ui.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.melridor.xy.domain.item.Item;
import com.melridor.xy.domain.item.Items;
import com.norrotix.common.base.BaseWaterfallFragment;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;
import com.norrotix.fingertipapp.ui.WaterfallThumUrlAdapter;
import com.norrotix.fingertipapp.ui.offer.OfferPreviewActivity;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.JSONRequest;
import com.dalvenix.adk.net.http.response.IHttpResponseRunnable;
import com.dalvenix.adk.net.http.response.UIHttpResponseRunnable;
import com.dalvenix.adk.util.UIUtils;

import java.util.List;

public class SearchResultFragment extends BaseWaterfallFragment<Item> implements PLA_AdapterView.OnItemClickListener{

    /**
     * Fixed name that SearchFragment compares by exact equality as a cache key and back-stack
     * name.
     */
    public static final String TAG = "SearchResultFragment";

    private int mLastPosition;

    /**
     * All inputs go into the arguments bundle. doGetData reads only the keyword and the category
     * id from it.
     */
    public static SearchResultFragment newInstance(String keyword, long categoryID, long missionID, String activityName) {

        SearchResultFragment f = new SearchResultFragment();

        Bundle args = new Bundle();
        args.putString(ConstDef.INTENT_EXTRA_KEYWORD, keyword);
        args.putLong(ConstDef.INTENT_EXTRA_CID, categoryID);
        args.putLong(ConstDef.INTENT_EXTRA_MID, missionID);
        args.putString(ConstDef.INTENT_EXTRA_NAME, activityName);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Enables the base class's pull-to-refresh for this list.
        setPullToRefreshEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // An existing content view is reused and first detached from its old parent, because a
        // view can have only one parent. ensureUi therefore runs only for the first inflation.
        if (mContentView != null) {
            ViewGroup p = (ViewGroup) mContentView.getParent();
            if (p != null) {
                p.removeView(mContentView);
            }
        } else {
            mContentView = inflater.inflate(R.layout.waterfall_fragment, container, false);
            ensureUi();
        }

        return mContentView;
    }

    @Override
    protected void ensureUi() {
        super.ensureUi();
        mListAdapter = new WaterfallThumUrlAdapter(mContext);
        mListView.setAdapter(mListAdapter);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(this);
        // automatically focus the list.
        mListView.requestFocus();

        // Clears any empty-state view, shows the loading view and hides the footer until the first
        // data arrives.
        removeLoadingEmptyView();
        setLoadingView();
        hideFooter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts the first load once the activity exists.
        startTask(true);
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // if step in to this fragment, then focus the list.
        if (!hidden && mListView != null) {
            mListView.requestFocus();
        }
    }

    @Override
    public void doGetData(boolean useCache) {

        String requestUrl;

        // A non-empty keyword takes precedence, so the category id is sent only when the keyword
        // is null or empty. getArguments must be non-null, as newInstance guarantees.
        if (!TextUtils.isEmpty(getArguments().getString(ConstDef.INTENT_EXTRA_KEYWORD))) {
            requestUrl = "/item/search";
            obj.put("keyword", getArguments().getString(ConstDef.INTENT_EXTRA_KEYWORD));
        } else {
            requestUrl = "/item/catId";
            obj.put("catId", getArguments().getLong(ConstDef.INTENT_EXTRA_CID));
        }

        // The URL is built from the relative path, and the body is obj serialised to JSON.
        IRequest iRequest = new JSONRequest(UIUtils.generateRequestUrl(requestUrl), obj.toJSONString(), false);

        iRequest.setMethod("POST");
        iRequest.setUseCache(useCache);

        // The request runs asynchronously. Its outcome arrives through the callbacks of
        // mResponseRunnable.
        HttpClientService.asyn(iRequest, mResponseRunnable);

    }

    @Override
    protected void doRetryAction() {
        startTask(true);
    }

    IHttpResponseRunnable mResponseRunnable = new UIHttpResponseRunnable<Items>() {

        @Override
        protected Items onParse(byte[] responseBytes) {
            if (responseBytes == null) {
                return null;
            } else {
                // Null bytes parse to null. Otherwise fastjson maps the body onto Items.
                return JSON.parseObject(responseBytes, Items.class);
            }
        }

        @Override
        protected void onUISuccess(Items items) {

            if (items != null) {
                // Index of the last row before the new page is appended. With 20 rows loaded it is
                // 19, and with none it is -1.
                mLastPosition = mListAdapter.getCount() -1;
                onTaskComplete(items.getItems(), items.getTotal());
            }

            // The refresh and loading indicators are cleared even when items is null.
            onPTRRefreshComplete();
            removeLoadingEmptyView();

        }

        @Override
        protected void handleResponseNull(String errMsg) {
            hideFooter();

            mEmptyView.resetNA2NoDataAndTerriblySorry();

            setEmptyView(mEmptyView.getView());
        }

        @Override
        protected void handleNetworkConnectionError(String errMsg) {
            // If rows already exist, they stay on screen and the error shows in the footer instead
            // of replacing them.
            if (mListAdapter.getCount() > 0) {
                mFooterProgressBar.setVisibility(View.GONE);
                mTxtListFooter.setText(R.string.network_abnormal_status_no_network);

                // mIsNoMore is set to false on this path.
                mIsNoMore=false;
            } else {
                hideFooter();
                mEmptyView.resetNA2NoNetwork();

                setEmptyView(mEmptyView.getView());
            }
        }

        @Override
        protected void handleTimeoutError(String errMsg) {
            if (mListAdapter.getCount() > 0) {
                mFooterProgressBar.setVisibility(View.GONE);
                mTxtListFooter.setText(R.string.network_abnormal_status_timeout);

                mIsNoMore=false;
            } else {
                hideFooter();
                mEmptyView.resetNA2ErrorData();

                setEmptyView(mEmptyView.getView());
            }
        }

        // Unlike the handlers above, this one shows the empty view whether or not rows are loaded.
        @Override
        protected void handleRequestError(String errMsg) {
            removeLoadingEmptyView();
            setEmptyView(mEmptyView.getView());
            mEmptyView.resetNA2ErrorData();
        }
    };

    /**
     * Returns null for a null or empty list. Otherwise it returns the ids in list order; items
     * with ids 7 and 9 give [7, 9].
     */
    private long[] getOfferIDs (List<Item> list) {
        long[] array = null;

        if (list != null && list.size() > 0) {
            array = new long[list.size()];
            int index = 0;
            for (Item item : list) {
                array[index++] = item.getId();
            }
        }
        return array;
    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {

        if (mListAdapter != null) {
            // Passes every loaded id plus the tapped position, so the preview starts at that item.
            OfferPreviewActivity.goToThisActivity(mActivity, getOfferIDs(mListAdapter.getList()), position);
        }
    }
}
