/*
 * Shows one active's items in a waterfall list with pull-to-refresh, loading them from the server
 * by the active id it was created with. newInstance stores that id in the arguments,
 * onActivityCreated starts the first load, and doGetData posts it as activeId. Parsed results feed
 * the inherited list machinery through onTaskComplete, and network failures either keep the loaded
 * items and report in the footer or, with nothing loaded, show a matching empty view. Tapping an
 * item opens a preview with every loaded item's id and the tapped position.
 */
package com.norrotix.fingertipapp.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.melridor.xy.domain.item.Item;
import com.melridor.xy.domain.item.Items;
import com.norrotix.common.base.BaseWaterfallFragment;
import com.norrotix.common.widget.ToastEx;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;
import com.norrotix.fingertipapp.ui.offer.OfferPreviewActivity;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.JSONRequest;
import com.dalvenix.adk.net.http.response.IHttpResponseRunnable;
import com.dalvenix.adk.net.http.response.UIHttpResponseRunnable;
import com.dalvenix.adk.util.UIUtils;

import java.util.List;

public class TabCategoryFragment extends BaseWaterfallFragment<Item> implements PLA_AdapterView.OnItemClickListener {

    public static final String TAG = "TabCategoryFragment";
    IHttpResponseRunnable mResponseRunnable = new UIHttpResponseRunnable<Items>() {

        @Override
        protected Items onParse(byte[] data) {
            // fastjson maps the raw bytes to Items; null data yields a null result.
            return data == null ? null : JSON
                    .parseObject(data, Items.class);
        }

        @Override
        protected void onUISuccess(Items result) {
            // A result without an item list is ignored; otherwise the items and the server total
            // are passed on.
            if (result != null && result.getItems() != null) {
                onTaskComplete(result.getItems(), result.getTotal());
            }
        }

        @Override
        protected void handleNetworkConnectionError(String errorMsg) {
            // With items already shown they are kept, the footer spinner is hidden and the footer
            // text reports the failure; only with an empty list is the whole view replaced by the
            // no-network empty view.
            if (mListAdapter.getCount()>0) {
                mFooterProgressBar.setVisibility(View.GONE);
                mTxtListFooter.setText(R.string.network_abnormal_status_no_network);
                // mIsNoMore is reset to false after the failure.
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
            // Same split as the network case, but without a toast and with the error-data empty
            // view when nothing is loaded.
            if (mListAdapter.getCount()>0) {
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
        protected void handleResponseNull(String errorMsg) {
            hideFooter();
            mEmptyView.resetNA2NoDataAndTerriblySorry();
            setEmptyView(mEmptyView.getView());
        }


        @Override
        protected void handleRequestError(String errorMsg) {
            // A request error drops the loading view and shows the empty view in its error-data
            // state, even if items were loaded.
            removeLoadingEmptyView();

            setEmptyView(mEmptyView.getView());
            mEmptyView.resetNA2ErrorData();
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPullToRefreshEnabled(true);
        setNeedingClearList(true);
    }

    /**
     * cid is unboxed by putInt, so passing null throws a NullPointerException.
     */
    public static TabCategoryFragment newInstance(Integer cid) {
        TabCategoryFragment f = new TabCategoryFragment();
        Bundle args = new Bundle();
        args.putInt(ConstDef.INTENT_EXTRA_ID, cid);
        f.setArguments(args);
        return f;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is kept across re-creation; a View can have only one parent, and adding one
        // that is still attached makes Android throw IllegalStateException.
        if (mContentView != null) {
            // 复用已有视图前，先把它从原父视图中移除
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        } else {
            mContentView = inflater.inflate(R.layout.event_item_fragment,
                    container, false);
            ensureUi();
        }
        return mContentView;
    }

    @Override
    protected void ensureUi() {
        super.ensureUi();
        // The adapter is created here, so mListAdapter is only non-null after the first
        // onCreateView.
        mListAdapter = new WaterfallThumUrlAdapter(mContext);
        mListView.setAdapter(mListAdapter);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(this);
        // Swaps any previous empty view for the loading view until the first results or an error
        // arrive.
        removeLoadingEmptyView();
        setLoadingView();
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts only once the host activity exists, since the request callbacks
        // use mActivity and the views from ensureUi.
        startTask(true);
    }

    @Override
    protected View getContentView() {
        return mContentView;
    }

    @Override
    public void doGetData(boolean useCache) {
        // The active id from the arguments is added to obj, which is then serialized as the POST
        // body for /active/item/items.
        obj.put("activeId", getArguments().getInt(ConstDef.INTENT_EXTRA_ID));
        IRequest iRequest = new JSONRequest(UIUtils.generateRequestUrl("/active/item/items"),obj.toJSONString(),false);
        iRequest.setMethod("POST");
        iRequest.setUseCache(useCache);
        HttpClientService.asyn(iRequest, mResponseRunnable);
    }
    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        if(mListAdapter!=null){
            // The full id list goes with the tapped position, so the preview can start at that
            // item and page through the rest.
            OfferPreviewActivity.goToThisActivity(mActivity,getOfferIDs(mListAdapter.getList()),position);
        }
    }

    /**
     * Returns null for a null or empty list; otherwise the ids follow the list order, so index i
     * holds the id of items.get(i).
     */
    private long[] getOfferIDs(List<Item> items) {
        long[] offerArray = null;
        if(items!=null&& items.size()>0){
            offerArray = new long[items.size()];
            int index = 0;
            for(Item item:items){
                offerArray[index++] = item.getId();
            }
        }
        return offerArray;
    }
}
