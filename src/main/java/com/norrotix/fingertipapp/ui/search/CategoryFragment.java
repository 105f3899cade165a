/*
 * Shows the root item categories as a list and fills a side frame with the subcategory fragment of
 * the selected one. When the activity is created it POSTs to "/item/cat/root", and the callback
 * handles the result. On success it fills the adapter, shows the first category's
 * SubCategoryFragment and stores its id. On failure it shows the matching empty view. A row click
 * swaps the sub-fragment, stores the id and moves the highlighted row. onStart uses the stored id
 * to restore the sub-fragment, and the content view is inflated once and reused.
 */
package com.norrotix.fingertipapp.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.melridor.xy.domain.item.ItemCat;
import com.norrotix.common.base.BaseFragment;
import com.norrotix.common.base.BaseListAdapter;
import com.norrotix.fingertipapp.R;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.JSONRequest;
import com.dalvenix.adk.net.http.response.IHttpResponseRunnable;
import com.dalvenix.adk.net.http.response.UIHttpResponseRunnable;
import com.dalvenix.adk.util.UIUtils;

import java.util.List;

/**
 * 分类
 */
public class CategoryFragment extends BaseFragment {

    public final static String TAG = "CategoryFragment";

    private ListView mListView;
    private BaseListAdapter<ItemCat> mListAdapter;

    /**
     * Selected category id; -1 means none chosen yet, so onStart skips restoring a sub-fragment.
     * It is set by the first load result or by a row click.
     */
    private long mCurrentCategoryId = -1;

    /**
     * Arguments are an empty Bundle; the fragment carries no parameters.
     */
    public static CategoryFragment newInstance() {
        CategoryFragment f = new CategoryFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableTracking(true);
    }

    /**
     * Runs only when the content view is first inflated. The adapter starts with focus on row 0,
     * which matches onUISuccess showing the first category.
     */
    private void ensurUI() {
        mListView = (ListView) mContentView.findViewById(R.id.listview);
        mListAdapter = new CategoryListAdapter(mContext);
        ((CategoryListAdapter) mListAdapter).setFocusPosition(0);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // getItem may return null for the position, so the click is ignored in that case.
                final ItemCat item = mListAdapter.getItem(position);
                if (item != null) {
                    // The sub-fragment is swapped and the id stored first. Then focus moves and
                    // notifyDataSetChanged makes getView recolor both the old and the new focused
                    // row.
                    replaceFragment(item.getCatId().intValue());
                    setCurrentCategoryId(item.getCatId().intValue());
                    ((CategoryListAdapter) mListAdapter).setFocusPosition(position);
                    mListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void doRetryAction() {
        doGetRootCategory();
    }

    /**
     * Callback for the root-category request. The error handlers all clear the loading view and
     * show the empty view. A null response shows no-data, a connection or timeout error shows
     * no-network, and a request error shows error-data.
     */
    private IHttpResponseRunnable mGetCategoryRunnable = new UIHttpResponseRunnable<List<ItemCat>>() {
        @Override
        public List<ItemCat> onParse(byte[] data) {
            // Bytes are decoded with the platform default charset before fastjson maps the array
            // to ItemCat objects.
            return data == null ? null : JSON.parseArray(new String(data), ItemCat.class);
        }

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
        protected void onUISuccess(List<ItemCat> result) {
            removeLoadingEmptyView();
            // An empty list is treated the same as a null response and shows the no-data view.
            if (result == null || result.size() == 0) {
                //没有分类
                setEmptyView(mEmptyView.getView());
                mEmptyView.resetNA2NoData();
            } else {
                mListAdapter.setList(result);
                // Auto-selects the first category, so the sub frame is never empty after a good
                // load.
                replaceFragment(result.get(0).getCatId().intValue());
                //设置当前选择分类
                setCurrentCategoryId(result.get(0).getCatId().intValue());
            }
        }
    };

    private void doGetRootCategory() {
        // POST with a null body. The loading view is set up after the request has been handed to
        // HttpClientService.
        IRequest request = new JSONRequest(UIUtils.generateRequestUrl("/item/cat/root"), null);
        request.setMethod("POST");
        HttpClientService.asyn(request, mGetCategoryRunnable);
        removeLoadingEmptyView();
        setLoadingView();

    }

    /**
     * Fragments are cached per category under a key built from the id, e.g. id 12 gives
     * "SubCategoryFragment12". Going back to a category reuses its fragment instead of building a
     * new one.
     */
    private void replaceFragment(long cateId) {

        final String TAG = "SubCategoryFragment" + cateId;
        BaseFragment fragment = getCachedFragment(TAG);
        if (fragment == null) {
            fragment = SubCategoryFragment.newInstance(cateId);
            putCachedFragment(TAG, fragment);
        }
        replaceFragment(R.id.sub_category_frame, fragment, TAG, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // When the fragment's view is rebuilt, the kept view is detached from its old parent,
        // because a view can have only one parent. ensurUI is not rerun, so the list and adapter
        // keep their state.
        if (mContentView != null) {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        } else {
            mContentView = inflater.inflate(R.layout.category_fragment, container,
                    false);
            ensurUI();
        }

        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each onActivityCreated sends a fresh root-category request.
        doGetRootCategory();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show, giving the category list focus again.
        if (mListView != null) {
            mListView.requestFocus();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Puts the stored category's sub-fragment back in the frame when the fragment restarts.
        if (getCurrentCategoryId() != -1) {
            replaceFragment(getCurrentCategoryId());
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected View getContentView() {
        return mContentView;
    }

    @Override
    public void onDestroy() {
        // The context reference is dropped before the base class is destroyed.
        mContext = null;
        super.onDestroy();
    }

    public long getCurrentCategoryId() {
        return mCurrentCategoryId;
    }

    public void setCurrentCategoryId(long currentCategoryId) {
        mCurrentCategoryId = currentCategoryId;
    }
}
