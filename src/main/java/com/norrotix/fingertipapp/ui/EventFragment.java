/*
 * Loads the Active list for one id and shows it in a pull-to-refresh list. newInstance stores the
 * id in the arguments. doGetData reads that id back and POSTs it with a fixed first page of 20 to
 * /active/actives. mResponseRunnable parses the reply with fastjson into Actives and hands the
 * entries and total to onTaskComplete. Each failure path picks between a footer message and a full
 * empty view, depending on whether the adapter already holds items. Tapping a row opens
 * EventItemsActivity with that Active's title and id.
 */
package com.norrotix.fingertipapp.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melridor.xy.domain.Page;
import com.melridor.xy.domain.active.Active;
import com.melridor.xy.domain.active.Actives;
import com.norrotix.common.base.BaseListFragment;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.JSONRequest;
import com.dalvenix.adk.net.http.response.IHttpResponseRunnable;
import com.dalvenix.adk.net.http.response.UIHttpResponseRunnable;
import com.dalvenix.adk.util.UIUtils;

public class EventFragment extends BaseListFragment<Active> {
	
	public static final String TAG = EventFragment.class.getSimpleName();
	
	/**
	 * The id goes into the arguments Bundle so it survives fragment recreation; doGetData reads it
	 * back as activeId.
	 */
	public static EventFragment newInstance(int cid) {
		EventFragment f = new EventFragment();
		Bundle args = new Bundle();
		args.putInt(ConstDef.INTENT_EXTRA_ID, cid);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShowPageFloating(false);
		setPullToRefreshEnabled(true);
		// Paging is off, which matches doGetData always asking for page 1 with 20 entries; only
		// pull-to-refresh reloads the list.
		setPagingDisabled(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// A view kept from an earlier onCreateView is reused, but it must first leave its old
		// parent, since Android throws IllegalStateException when a view that still has a parent
		// is added again.
		if (mContentView != null) {
			ViewGroup parent = (ViewGroup) mContentView.getParent();
			if (parent != null) {
				parent.removeView(mContentView);
			}
			setFragmentCached(true);
		} else {
			mContentView = inflater.inflate(R.layout.event_fragment, container, false);
			setFragmentCached(false);
		}
		ensureUi();
		// A new adapter is built on every call, even when the content view is reused.
		mListAdapter = new EventAdapter(mActivity);
		mListView.setDivider(null);
		mListView.setAdapter(mListAdapter);
		hideFooter();
		mListView.setOnItemClickListener(this);
		return mContentView;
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
	protected void doRetryAction() {
		startTask(true);
	}
	
	@Override
	protected void doGetData(boolean useCache) {
		JSONObject obj = new JSONObject();
		// With no id in the arguments the request falls back to activeId 1; newInstance always
		// stores one.
		obj.put("activeId", getArguments().getInt(ConstDef.INTENT_EXTRA_ID, 1));
		Page page = new Page(1, 20);
		obj.put("page", page);
		IRequest iRequest = new JSONRequest(UIUtils.generateRequestUrl("/active/actives"), obj.toJSONString(), false);
		iRequest.setUseCache(useCache);
		iRequest.setMethod("POST");
		// The request runs asynchronously; its outcome arrives in one of mResponseRunnable's
		// handlers.
		HttpClientService.asyn(iRequest, mResponseRunnable);
	}
	
	IHttpResponseRunnable mResponseRunnable = new UIHttpResponseRunnable<Actives>() {

		@Override
		protected Actives onParse(byte[] data) {
			// Null bytes give a null result, which onUISuccess treats as nothing to add.
			return data == null ? null : JSON.parseObject(data, Actives.class);
		}

		@Override
		protected void onUISuccess(Actives result) {
			// A null result skips onTaskComplete, but the loading view and footer are cleared
			// either way.
			if (result != null) {
				onTaskComplete(result.getActives(), result.getTotal());
			}
			removeLoadingEmptyView();
			hideFooter();
		}

		@Override
		protected void handleResponseNull(String errorMsg) {
			hideFooter();
			EventFragment.this.mEmptyView.resetNA2NoDataAndTerriblySorry();
			setEmptyView(EventFragment.this.mEmptyView.getView());
			onPTRRefreshComplete();
			hideFooter();
		}

		@Override
		protected void handleNetworkConnectionError(String errorMsg) {
			// With items already shown, the list is kept and the footer text reports the lost
			// connection, and mIsNoMore is set false so the list is not marked as exhausted; with
			// an empty adapter the empty view shows the no-network state instead.
			if (EventFragment.this.mListAdapter.getCount() > 0) {
				/*If Adapter has been filled with items */
				EventFragment.this.mFooterProgressBar.setVisibility(View.GONE);
				EventFragment.this.mTxtListFooter.setText(R.string.network_abnormal_status_no_network);
				EventFragment.this.mIsNoMore = false;
			} else {
				/*If Adapter is still empty */
				hideFooter();
				EventFragment.this.mEmptyView.resetNA2NoNetwork();
				setEmptyView(EventFragment.this.mEmptyView.getView());
			}
			onPTRRefreshComplete();
		}

		@Override
		protected void handleTimeoutError(String errorMsg) {
			// Same split as the connection error, but an empty list shows the error-data state.
			if (EventFragment.this.mListAdapter.getCount() > 0) {
				/*If Adapter has been filled with items */
				EventFragment.this.mFooterProgressBar.setVisibility(View.GONE);
				EventFragment.this.mTxtListFooter.setText(R.string.network_abnormal_status_timeout);
				EventFragment.this.mIsNoMore = false;
			} else {
				/*If Adapter is still empty */
				hideFooter();
				EventFragment.this.mEmptyView.resetNA2ErrorData();
				setEmptyView(EventFragment.this.mEmptyView.getView());
			}
			onPTRRefreshComplete();
		}

		@Override
		protected void handleRequestError(String errorMsg) {
			removeLoadingEmptyView();
			// Every request error ends with the empty view in the error-data state, whatever the
			// adapter holds.
			setEmptyView(EventFragment.this.mEmptyView.getView());
			EventFragment.this.mEmptyView.resetNA2ErrorData();
			onPTRRefreshComplete();
		}
		
	};
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter index is one less than the list position, so tapping position 3 opens
		// adapter item 2.
		Active data = mListAdapter.getItem(position - 1);
		EventItemsActivity.goToThisActivity(mContext, data.getTitle(), data.getId());
	}
	
}
