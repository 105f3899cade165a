/*
 * Loads the Items for one activeId into a pull-to-refresh waterfall grid and opens a preview of a
 * tapped item. newInstance stores the id in the arguments. doGetData POSTs it to
 * /active/item/items, and mResponseRunnable parses the reply with fastjson into Items before
 * passing the list and total to onTaskComplete. The failure handlers keep existing items and
 * report in the footer, or swap in an empty view when nothing is shown yet. On a tap, all item ids
 * go to OfferPreviewActivity together with the tapped position.
 */
package com.norrotix.fingertipapp.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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

public class EventItemsFragment extends BaseWaterfallFragment<Item> 
		implements PLA_AdapterView.OnItemClickListener {

	public static final String TAG = "EventItemsFragment";
	
	/**
	 * doGetData reads this id with no default, so a missing key would read as 0.
	 */
	public static EventItemsFragment newInstance(Integer cid) {
		EventItemsFragment f = new EventItemsFragment();
		Bundle args = new Bundle();
		args.putInt(ConstDef.INTENT_EXTRA_ID, cid);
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
		// On reuse the cached view is only detached from its old parent, because a view with a
		// parent cannot be added again; ensureUi runs only on first inflation, so the adapter and
		// listeners from that call stay in place.
		if (mContentView != null) {
			if (mContentView.getParent() != null) {
				((ViewGroup) mContentView.getParent()).removeView(mContentView);
			}
		} else {
			mContentView = inflater.inflate(R.layout.event_item_fragment, container, false);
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
		// Any loading or empty view left over is removed before the loading view is shown.
		removeLoadingEmptyView();
		setLoadingView();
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
		JSONObject obj = new JSONObject();
		// Unlike the event list, the request carries only activeId and no page object.
		obj.put("activeId", getArguments().getInt(ConstDef.INTENT_EXTRA_ID));
		IRequest iRequest = new JSONRequest(UIUtils.generateRequestUrl("/active/item/items"), obj.toJSONString(), false);
		iRequest.setMethod("POST");
		iRequest.setUseCache(useCache);
		HttpClientService.asyn(iRequest, mResponseRunnable);
	}
	
	IHttpResponseRunnable mResponseRunnable = new UIHttpResponseRunnable<Items>() {

		@Override
		protected Items onParse(byte[] data) {
			return data == null ? null : JSON.parseObject(data, Items.class);
		}

		@Override
		protected void onUISuccess(Items result) {
			// Both the result and its list must be non-null; otherwise nothing is passed on and no
			// view state changes here.
			if (result != null && result.getItems() != null) {
				onTaskComplete(result.getItems(), result.getTotal());
			}
		}

		@Override
		protected void handleResponseNull(String errorMsg) {
			hideFooter();
			EventItemsFragment.this.mEmptyView.resetNA2NoDataAndTerriblySorry();
			setEmptyView(EventItemsFragment.this.mEmptyView.getView());
		}

		@Override
		protected void handleNetworkConnectionError(String errorMsg) {
			// With items showing, the footer reports the lost connection, a toast repeats it and
			// mIsNoMore is cleared; with none, the empty view shows the no-network state.
			if (EventItemsFragment.this.mListAdapter.getCount() > 0) {
				/*If Adapter has been filled with items */
				EventItemsFragment.this.mFooterProgressBar.setVisibility(View.GONE);
				EventItemsFragment.this.mTxtListFooter.setText(R.string.network_abnormal_status_no_network);
				EventItemsFragment.this.mIsNoMore = false;
				ToastEx.show(mActivity, R.string.toast_network_tip);
			} else {
				/*If Adapter is still empty */
				hideFooter();
				EventItemsFragment.this.mEmptyView.resetNA2NoNetwork();
				setEmptyView(EventItemsFragment.this.mEmptyView.getView());
			}
		}

		@Override
		protected void handleTimeoutError(String errorMsg) {
			// Same split as the connection error, without the toast, and an empty list shows the
			// error-data state.
			if (EventItemsFragment.this.mListAdapter.getCount() > 0) {
				/*If Adapter has been filled with items */
				EventItemsFragment.this.mFooterProgressBar.setVisibility(View.GONE);
				EventItemsFragment.this.mTxtListFooter.setText(R.string.network_abnormal_status_timeout);
				EventItemsFragment.this.mIsNoMore = false;
			} else {
				/*If Adapter is still empty */
				hideFooter();
				EventItemsFragment.this.mEmptyView.resetNA2ErrorData();
				setEmptyView(EventItemsFragment.this.mEmptyView.getView());
			}
		}

		@Override
		protected void handleRequestError(String errorMsg) {
			// Clears the loading view, then shows the empty view in the error-data state.
			removeLoadingEmptyView();
			setEmptyView(EventItemsFragment.this.mEmptyView.getView());
			EventItemsFragment.this.mEmptyView.resetNA2ErrorData();
		}
	};
	
	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
			long id) {
		// The whole adapter list becomes an id array passed with the tapped position, so the
		// preview can start at that item; the position is passed as given, with no offset.
		if (mListAdapter != null) {
			OfferPreviewActivity.goToThisActivity(mActivity,
					getOfferIDs(mListAdapter.getList()), position);
		}
	}
	/**
	 * Returns ids in list order, e.g. items with ids 7, 9, 4 give {7, 9, 4}; a null or empty list
	 * gives null rather than an empty array.
	 */
	private long[] getOfferIDs(List<Item> items) {
		long[] offerArray = null;
		if (items != null && items.size() > 0) {
			offerArray = new long[items.size()];
			int index = 0;
			for (Item offer : items) {
				offerArray[index++] = offer.getId();
			}
		}
		return offerArray;
	}
}
