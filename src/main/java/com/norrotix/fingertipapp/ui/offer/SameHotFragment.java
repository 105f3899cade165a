/*
 * Loads the items related to one item id and shows them in a grid, reusing a single inflated view
 * for the fragment's whole life. The id travels from newInstance through the fragment arguments
 * into the JSON body of a POST request. The response list is parsed into Item objects and handed
 * to the grid adapter. Tapping a cell opens the preview screen with the ids of every item in the
 * grid.
 */
package com.norrotix.fingertipapp.ui.offer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melridor.xy.domain.item.Item;
import com.norrotix.common.base.BaseFragment;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.JSONRequest;
import com.dalvenix.adk.net.http.response.IHttpResponseRunnable;
import com.dalvenix.adk.net.http.response.UIHttpResponseRunnable;
import com.dalvenix.adk.util.UIUtils;

import java.util.List;

/**
 * 同类热销
 */
public class SameHotFragment extends BaseFragment
{
    public static final String TAG = SameHotFragment.class.getSimpleName();
    private GridView mSameHotGrid;
    private OfferSnapshotGridViewAdapter mGridViewAdapter;

    /**
     * The item id is stored in the arguments bundle, where doSameHotRequest reads it back; if the
     * key is missing it reads 0.
     */
    public static SameHotFragment newInstance(long itemId)
    {
        SameHotFragment fragment = new SameHotFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(ConstDef.INTENT_EXTRA_ID, itemId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // When the view is created again, the cached root is reused, so it must first be detached
        // from its old parent, because Android refuses to add a view that already has a parent.
        if (mContentView != null)
        {
            ViewGroup parent = (ViewGroup)mContentView.getParent();
            if (parent != null)
                parent.removeView(mContentView);
        }
        else
        {
            // Only the first inflation runs ensureUi, so the listener is set and the request is
            // sent once per fragment instance.
            mContentView = inflater.inflate(R.layout.same_hot_fragment, container, false);
            ensureUi();
        }
        return mContentView;
    }

    private void ensureUi()
    {
        mSameHotGrid = (GridView)mContentView.findViewById(R.id.same_hot_grid);
        mGridViewAdapter = new OfferSnapshotGridViewAdapter(mActivity);
        mSameHotGrid.setAdapter(mGridViewAdapter);
        mSameHotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The preview gets all ids plus the tapped index; for example, ids [11, 12, 13]
                // and a tap on the second cell pass [11, 12, 13] and position 1.
                if (mGridViewAdapter != null)
                    OfferPreviewActivity.goToThisActivity(mActivity, getOfferIDs(mGridViewAdapter.getList()), position);
            }
        });
        doSameHotRequest();
    }

    private void doSameHotRequest()
    {
        JSONObject o = new JSONObject();
        // The body sent is {"itemId": id, "type": "2"} as a JSON string.
        o.put("itemId", getArguments().getLong(ConstDef.INTENT_EXTRA_ID, 0));
        o.put("type", "2");
        IRequest r = new JSONRequest(UIUtils.generateRequestUrl("/item/relation/items"), o.toJSONString(), false);
        r.setMethod("POST");
        HttpClientService.asyn(r, mResponseRunnable);
    }

    IHttpResponseRunnable mResponseRunnable = new UIHttpResponseRunnable<List<Item>>()
    {
        @Override
        protected List<Item> onParse(byte[] data)
        {
            // A null body parses to null; otherwise the bytes are read as text and parsed as a
            // JSON array of Item.
            if (data == null)
                return null;
            return JSON.parseArray(new String(data), Item.class);
        }

        @Override
        protected void onUISuccess(List<Item> obj)
        {
            // An empty list leaves the adapter as it was, so the grid keeps whatever it showed
            // before.
            if (!obj.isEmpty())
                mGridViewAdapter.setList(obj);
        }

        @Override
        protected void handleResponseNull(String result)
        {
            // A null response switches the empty view to its no-data state before showing it.
            mEmptyView.resetNA2NoDataAndTerriblySorry();
            setEmptyView(mEmptyView.getView());
        }

        @Override
        protected void handleRequestError(String result)
        {
            // On a request error the loading placeholder is removed before the error empty view is
            // shown.
            removeLoadingEmptyView();
            setEmptyView(mEmptyView.getView());
            mEmptyView.resetNA2ErrorData();

        }

        @Override
        protected void handleNetworkConnectionError(String result)
        {
        }

        @Override
        protected void handleTimeoutError(String result)
        {
        }
    };

    @Override
    protected View getContentView()
    {
        return mContentView;
    }

    /**
     * Returns null for a null or empty list; otherwise returns the ids in list order, for example
     * two items with ids 5 and 9 give [5, 9].
     */
    private long[] getOfferIDs(List<Item> list)
    {
        long[] idList = null;
        if (list != null && list.size() > 0)
        {
            idList = new long[list.size()];
            int index = 0;
            for (Item obj : list)
            {
                idList[index++] = obj.getId();
            }
        }
        return idList;
    }
}
