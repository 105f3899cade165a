/*
 * Shows the child categories of one parent category, whose id is passed in through the fragment
 * arguments. After the activity is created it posts a request for that id's children and parses
 * the JSON reply into ItemCat objects. If the first child has children of its own, the result goes
 * to a list of titled groups; otherwise it goes to a flat grid. Empty or failed replies swap in
 * the shared empty view with a matching message, and retrying repeats the same request.
 */
package com.norrotix.fingertipapp.ui.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.melridor.xy.domain.item.ItemCat;
import com.norrotix.common.base.BaseFragment;
import com.norrotix.common.base.BaseListAdapter;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;
import com.norrotix.fingertipapp.app.RequestURLDef;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.JSONRequest;
import com.dalvenix.adk.net.http.response.IHttpResponseRunnable;
import com.dalvenix.adk.net.http.response.UIHttpResponseRunnable;
import com.dalvenix.adk.util.DisplayUtil;
import com.dalvenix.adk.util.UIUtils;

import java.util.List;

public class SubCategoryFragment extends BaseFragment {
	
	public static final String TAG = "SubCategoryFragment";

	private GridView mGridView;
	private ListView mListView;
	
	private BaseListAdapter<ItemCat> mListAdapter;
	private BaseListAdapter<ItemCat> mGridAdapter;
	
	/**
	 * Shared by the first load and each retry; each failure branch clears the loading view, then
	 * shows the empty view in a state chosen by the kind of failure.
	 */
	private IHttpResponseRunnable mGetCategoryRunnable = new UIHttpResponseRunnable<List<ItemCat>>(){

		@Override
		public List<ItemCat> onParse(byte[] data) {
			if(data == null){
				return null;
			}
			// Decodes the bytes with the platform default charset; a null body yields null, which
			// onUISuccess treats as no data.
			return JSON.parseArray(new String(data), ItemCat.class);
		}

		@Override
		protected void handleResponseNull(String errorMsg) {
			SubCategoryFragment.this.removeLoadingEmptyView();
			setEmptyView(mEmptyView.getView());
			mEmptyView.resetNA2NoData();
		}

		@Override
		protected void handleNetworkConnectionError(String errorMsg) {
			// Connection errors and timeouts both show the same no-network state, while request
			// errors show the error-data state.
			SubCategoryFragment.this.removeLoadingEmptyView();
			setEmptyView(mEmptyView.getView());
			mEmptyView.resetNA2NoNetwork();
		}

		@Override
		protected void handleTimeoutError(String errorMsg) {
			SubCategoryFragment.this.removeLoadingEmptyView();
			setEmptyView(mEmptyView.getView());
			mEmptyView.resetNA2NoNetwork();
		}

		@Override
		protected void handleRequestError(String errorMsg) {
			SubCategoryFragment.this.removeLoadingEmptyView();
			setEmptyView(mEmptyView.getView());
			mEmptyView.resetNA2ErrorData();
		}

		@Override
		protected void onUISuccess(List<ItemCat> result) {
			removeLoadingEmptyView();
			// An empty list is treated like a null one, so the user sees the no-data state rather
			// than a blank grid.
			if(result == null || result.size() == 0){
				setEmptyView(mEmptyView.getView());
				mEmptyView.resetNA2NoData();
				return;
			}
			// The two views share the layout; bringToFront raises the chosen one in drawing order
			// so it covers the other, and only that view's adapter receives the data.
			if(isExistThirdLevelCategory(result)){
				mListView.bringToFront();
				mListAdapter.setList(result);
			}else{
				mGridView.bringToFront();
				mGridAdapter.setList(result);
			}	
		}
		
	};
	
	/**
	 * The id lives in the arguments Bundle, which Android restores if it recreates the fragment,
	 * so doGetSubCategory can always read it back.
	 */
	public static SubCategoryFragment newInstance(long catId){
		SubCategoryFragment f = new SubCategoryFragment();
		Bundle bn = new Bundle();
		bn.putLong(ConstDef.INTENT_EXTRA_ID, catId);
		f.setArguments(bn);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		disableTracking(true);
	}
	
	/**
	 * Runs once per inflated content view, from onCreateView, so the adapters and listeners are
	 * not rebuilt when the view is reused.
	 */
	private void ensureUI(){
		mListView = (ListView) mContentView.findViewById(R.id.listview);
		mGridView = (GridView) mContentView.findViewById(R.id.gridview);
		
		mListAdapter = new SubCategoryListAdapter(mActivity);
		mGridAdapter = new CategoryLeafGridViewAdapter(mActivity);
		
		mListView.setAdapter(mListAdapter);
		mGridView.setAdapter(mGridAdapter);
		// A quarter of the leftover width is used both as grid spacing and as title bar padding;
		// for example, 160 px left over gives 40 px.
		mGridView.setHorizontalSpacing(getHorizontalSpacing()/4);
		Log.i(TAG, "Itemspacing"+getHorizontalSpacing()/4);
		RelativeLayout subCategoryTitleBar = (RelativeLayout)mContentView.findViewById(R.id.subCategoryTitleBar);
		subCategoryTitleBar.setPadding(getHorizontalSpacing()/4, 0, getHorizontalSpacing()/4, 0);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ItemCat itemCat = (ItemCat) parent.getItemAtPosition(position);
				// Entries with an empty name are ignored; any other entry opens the search screen
				// for its category id.
				if(itemCat != null && TextUtils.isEmpty(itemCat.getName())){// skip entries without a name
					return;
				}
				SearchActivity.goToThisActivity(mActivity, itemCat.getCatId(), itemCat.getName());
			}
			
		});
	}
	
	/**
	 * Leftover width is the screen width minus three grid items and one list item; for example,
	 * 1080 - (3*240 + 200) = 160 px.
	 */
	private int getHorizontalSpacing(){
		int mGridItemWidth = getGridItemWidth(R.dimen.search_grid_item_width);
		int mListItemWidth = getListItemWidth(R.dimen.search_list_item_width);
		Log.i(TAG, "gridItemWidth="+mGridItemWidth + "listItemWidth="+mListItemWidth);
		return DisplayUtil.getScreenWidth() - (mGridItemWidth*3 + mListItemWidth);
	}

	@Override
	protected void doRetryAction() {
		doGetSubCategory();
	}

	private int getGridItemWidth(int dimenId) {
		return getResources().getDimensionPixelSize(R.dimen.search_grid_item_width);
	}
	
	private int getListItemWidth(int dimenId) {
		return getResources().getDimensionPixelSize(R.dimen.search_list_item_width);
	}

	private void doGetSubCategory(){
		// The category id is appended directly to the child-category path before the full URL is
		// built.
		IRequest request = new JSONRequest(UIUtils.generateRequestUrl(RequestURLDef.ITEM_CAT_CHILD + getArguments().getLong(ConstDef.INTENT_EXTRA_ID)), null);
		request.setMethod("POST");
		HttpClientService.asyn(request, mGetCategoryRunnable);
		// Clears whatever loading or empty view the previous attempt left before showing a fresh
		// loading view for this request.
		removeLoadingEmptyView();
		setLoadingView();
	}
	
	/**
	 * Looks only at the first entry: if it has at least one child, the whole result is shown as a
	 * grouped list.
	 */
	private boolean isExistThirdLevelCategory(List<ItemCat> result) {
		if (result != null && result.size() > 0){
			if(result.get(0).getChildren() != null && result.get(0).getChildren().size() > 0){
				return true;
			}else {
				return false;
			}
		}else {
			return false;
		}	
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// When the fragment's view is recreated, the existing content view is detached from its
		// old parent so it can be returned again; a view that still has a parent cannot be added
		// to a new one.
		if(mContentView != null){
			ViewGroup parent = (ViewGroup) mContentView.getParent();
			if(parent != null){
				parent.removeView(mContentView);
			}
		}else{
			mContentView = inflater.inflate(R.layout.sub_category_fragment, container, false);
			ensureUI();
		}
		return mContentView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Each time the activity is created, the data is fetched again, even if the content view
		// was reused.
		doGetSubCategory();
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
		mContext = null;
		super.onDestroy();
	}
}
