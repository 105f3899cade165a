/*
 * Shows the user's favourited items as a pull-to-refresh waterfall list, 20 per page, taking the
 * page number from mLoadedPage. onActivityCreated calls startTask, and the base class runs
 * doGetData, which POSTs to the favourite endpoint. mResponseRunnable parses the reply into Items
 * and appends it through onTaskComplete. On a failure it shows either a footer message or a full
 * empty view, depending on whether rows are already shown. Tapping an item opens the offer preview
 * with the IDs of every loaded item and the tapped position.
 */
package com.norrotix.fingertipapp.ui.usercenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melridor.xy.domain.item.Item;
import com.melridor.xy.domain.item.Items;
import com.norrotix.common.base.BaseWaterfallFragment;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.ui.offer.OfferPreviewActivity;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.JSONRequest;
import com.dalvenix.adk.net.http.response.IHttpResponseRunnable;
import com.dalvenix.adk.net.http.response.UIHttpResponseRunnable;
import com.dalvenix.adk.util.UIUtils;

import java.util.List;

public class MyCollectionFragment extends BaseWaterfallFragment<Item> implements PLA_AdapterView.OnItemClickListener {
    public static final String TAG = "MyCollectionFragment";

    public static MyCollectionFragment newInstance(){
        // Arguments are set to an empty bundle, so the fragment carries no parameters.
        MyCollectionFragment f=new MyCollectionFragment();
        Bundle args=new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPullToRefreshEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A reused view is detached from its old parent before being returned, and ensureUi is
        // skipped because the adapter and listeners are already bound.
        if(null!=mContentView){
            ((ViewGroup)mContentView.getParent()).removeView(mContentView);
            return  mContentView;
        }
        mContentView = inflater.inflate(R.layout.my_collection_fragment, container, false);
        ensureUi();
        return mContentView;
    }

    @Override
    protected void ensureUi() {
        // super.ensureUi is expected to find mListView, which the adapter and listener calls below
        // use. The footer stays hidden until the first page arrives.
        super.ensureUi();
        mListAdapter=new WaterfallCollectionAdapter(mContext);
        mListView.setAdapter(mListAdapter);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(this);
        hideFooter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startTask(true);
    }

    @Override
    protected View getContentView() {
        return mContentView;
    }

    @Override
    public void doGetData(boolean useCache) {
        // The useCache flag is not read here, and the request is built with false as its last
        // argument. With mLoadedPage at 2, for example, the body is {"pageNo":2,"pageSize":20}.
        JSONObject obj = new JSONObject();
        obj.put("pageNo",mLoadedPage);
        obj.put("pageSize", 20);
        IRequest iRequest = new JSONRequest(UIUtils.generateRequestUrl("/user/item/favorite"),
                obj.toJSONString(),false);
        iRequest.setMethod("POST");
        HttpClientService.asyn(iRequest, mResponseRunnable);
    }

    @Override
    protected void doRetryAction() {
        startTask(true);
    }

    IHttpResponseRunnable mResponseRunnable = new UIHttpResponseRunnable<Items> () {
        @Override
        protected Items onParse(byte[] responseData) {
            if(null==responseData) {
                return null;
            }
            // new String(byte[]) decodes with the platform default charset before fastjson maps
            // the text onto Items.
            return JSON.parseObject(new String(responseData),Items.class);
        }

        @Override
        protected void onUISuccess(Items result) {
            // If the fragment is detached while the request is in flight, getActivity is null and
            // no view is touched.
            if(null!=getActivity()) {
                removeLoadingEmptyView();
                // A null or empty page appends nothing, but the pull-to-refresh indicator is still
                // ended below.
                if (null != result && result.getItems().size() > 0) {
                    onTaskComplete(result.getItems(), result.getTotal());
                }
                onPTRRefreshComplete();
            }
        }

        @Override
        protected void handleResponseNull(String errorMessage) {
            hideFooter();
            mEmptyView.resetNA2NoDataAndTerriblySorry();
            setEmptyView(mEmptyView.getView());
        }

        @Override
        protected void handleNetworkConnectionError(String errorMessage) {
            // With rows already on screen, the error goes into the footer and mIsNoMore is
            // cleared, so the list is not marked finished. With no rows, the whole list is
            // replaced by the no-network empty view.
            if(mListAdapter.getCount()>0){
                mFooterProgressBar.setVisibility(View.GONE);
                mTxtListFooter.setText(R.string.network_abnormal_status_no_network);
                mIsNoMore = false;
            }else {
                hideFooter();
                mEmptyView.resetNA2NoNetwork();
                setEmptyView(mEmptyView.getView());
            }
        }

        @Override
        protected void handleTimeoutError(String errorMessage) {
            // Mirrors the network case, but the empty list shows the error-data state instead.
            if(mListAdapter.getCount()>0){
                mFooterProgressBar.setVisibility(View.GONE);
                mTxtListFooter.setText(R.string.network_abnormal_status_timeout);
                mIsNoMore = false;
            }else {
                hideFooter();
                mEmptyView.resetNA2ErrorData();
                setEmptyView(mEmptyView.getView());
            }
        }

        @Override
        protected void handleRequestError(String errorMessage) {
            // The loading view is removed first. Then the same empty view is attached and switched
            // to its error-data state.
            removeLoadingEmptyView();
            setEmptyView(mEmptyView.getView());
            mEmptyView.resetNA2ErrorData();
        }
    };


    /**
     * Returns null for a null or empty list. Otherwise the IDs keep the list's order, so items
     * with IDs 5, 9 and 12 give [5, 9, 12], and a list position indexes straight into the array.
     */
    private long[] getOfferIDs(List<Item> offers){
        long[] offerArray =null;
        if(null!=offers&&offers.size()>0){
            offerArray =new long[offers.size()];
            int index=0;

            for(Item offer:offers){
                offerArray[index++] = offer.getId();
            }
        }
        return offerArray;
    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        if (null != mListAdapter) {
            // Sends the IDs of every item loaded so far, so the preview can page beyond the tapped
            // item, which is identified by its position.
            OfferPreviewActivity.goToThisActivity(mActivity,getOfferIDs(mListAdapter.getList()),position);
        }
    }

    @Override
    protected String buildListCountPrompt(int listCount) {
        // Returns null while the fragment is detached or the list is empty. Otherwise a count of 3
        // is formatted into the count_offer_collection string.
        if(null!=mActivity&&isAdded()&&listCount!=0) {
            return String.format(mActivity.getString(R.string.count_offer_collection), listCount);
        }else {
            return null;
        }
    }
}
