/*
 * Shows one channel's topic list inside the generic list fragment and loads it with an
 * asynchronous POST to /forum/topic/list. newInstatnce stores the channel id, sticky flag and
 * order in the arguments, and doGetData reads them back into the request body. mResponseRunnable
 * turns the reply into list rows, or into an empty view or footer message on failure. Tapping a
 * row opens that topic's detail screen.
 */
package com.norrotix.fingertipapp.ui.bbs.gender;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.melridor.xy.domain.forum.ForumTopic;
import com.melridor.xy.domain.forum.ForumTopics;
import com.melridor.xy.domain.forum.TopicSearchParameters;
import com.norrotix.common.base.BaseListFragment;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.JSONRequest;
import com.dalvenix.adk.net.http.response.IHttpResponseRunnable;
import com.dalvenix.adk.net.http.response.UIHttpResponseRunnable;
import com.dalvenix.adk.util.UIUtils;

public class GenderHealthContentFragment extends BaseListFragment<ForumTopic> {

	
	public static final String TAG = GenderHealthContentFragment.class
			.getSimpleName();

	/**
	 * The settings go into the arguments bundle so that they survive fragment recreation.
	 */
	public static GenderHealthContentFragment newInstatnce(int mChannelId,
			boolean sticky, String order) {
		GenderHealthContentFragment fragment = new GenderHealthContentFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(ConstDef.INTENT_EXTRA_ID, mChannelId);
		bundle.putBoolean(ConstDef.INTENT_EXTRA_BOOLEAN, sticky);
		bundle.putString(ConstDef.INTENT_EXTRA_ORDER, order);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The inflated view is kept across view recreation and is detached from its old parent
		// first, because a view can have only one parent; init runs only on the first inflate.
		if (mContentView != null) {
			ViewGroup parent = (ViewGroup) mContentView.getParent();
			if (parent != null) {
				parent.removeView(mContentView);
			}
		} else {
			mContentView = inflater.inflate(
					com.norrotix.fingertipapp.R.layout.content_list_fragment,
					container, false);
			init();
		}

		return mContentView;
	}

	private void init() {
		super.ensureUi();
		
		mListAdapter = new GenderHealthAdapter(mActivity);// 设置适配器
		// The fragment handles row taps itself through onItemClick.
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mListAdapter);
		hideFooter();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		startTask(false);
		
	}

	IHttpResponseRunnable mResponseRunnable = new UIHttpResponseRunnable<ForumTopics>() {
		@Override
		protected ForumTopics onParse(byte[] data) {
			// A null body parses to null, and onUISuccess then only clears the loading view.
			return (data == null) ? null : JSON.parseObject(data,
					ForumTopics.class);
		}

		@Override
		protected void onUISuccess(ForumTopics data) {
			removeLoadingEmptyView();
			if (data != null) {
				onTaskComplete(data.getTopics(), data.getTotal());
			}
		}

		@Override
		protected void handleResponseNull(String content) {
			hideFooter();
			mEmptyView.resetNA2NoDataAndTerriblySorry();
			setEmptyView(mEmptyView.getView());
			onPTRRefreshComplete();
			hideFooter();
		}

		@Override
		protected void handleNetworkConnectionError(String content) {
			// With rows already shown, the error goes into the footer and mIsNoMore is cleared;
			// with none, the list area shows the no-network empty view.
			if (mListAdapter.getCount() > 0) {
				mFooterProgressBar.setVisibility(View.GONE);
				mTxtListFooter
						.setText(R.string.network_abnormal_status_no_network);
				mIsNoMore = false;
			} else {
				hideFooter();
				mEmptyView.resetNA2NoNetwork();
				setEmptyView(mEmptyView.getView());
			}
			onPTRRefreshComplete();
		}

		@Override
		protected void handleTimeoutError(String content) {
			// Same split as the network case, but with an empty list the error-data state is
			// shown.
			if (mListAdapter.getCount() > 0) {
				mFooterProgressBar.setVisibility(View.GONE);
				mTxtListFooter
						.setText(R.string.network_abnormal_status_timeout);
				mIsNoMore = false;
			} else {
				hideFooter();
				mEmptyView.resetNA2ErrorData();
				setEmptyView(mEmptyView.getView());
			}
			onPTRRefreshComplete();
		}

		@Override
		protected void handleRequestError(String content) {
			removeLoadingEmptyView();
			setEmptyView(mEmptyView.getView());
			mEmptyView.resetNA2ErrorData();
			onPTRRefreshComplete();
		}

	};

	@Override
	protected void doGetData(boolean useCache) {

		// Missing arguments fall back to channel 0 and sticky false.
		obj.put("channelId", getArguments().getInt(ConstDef.INTENT_EXTRA_ID, 0));
		obj.put("sticky", getArguments().getBoolean(ConstDef.INTENT_EXTRA_BOOLEAN, false));
		obj.put("order", new TopicSearchParameters.Order(getArguments().getString(
				ConstDef.INTENT_EXTRA_ORDER), true));

		// The body is obj serialized as JSON; the reply goes to mResponseRunnable.
		IRequest request = new JSONRequest(
				UIUtils.generateRequestUrl("/forum/topic/list"), obj.toJSONString(), false);

		request.setUseCache(useCache);
		request.setMethod("POST");
		HttpClientService.asyn(request, mResponseRunnable);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(mListAdapter!=null){
			// The adapter index is one below the clicked position, so position 1 opens the first
			// topic.
			ForumTopic forumTopic=mListAdapter.getItem(position-1);
			GenderItemDetailActivity.goToThisActivity(mActivity, forumTopic);
		}
	}

	@Override
	protected String buildListCountPrompt(int totalCount) {
		// Returns null when the fragment is detached or the total is 0; otherwise count_topic is
		// formatted with the total, e.g. 25.
		if (getActivity() != null && isAdded() && totalCount != 0) {
			String string = mActivity.getString(R.string.count_topic);
			return String.format(string, totalCount);
		}
		return null;
	}
	
	@Override
	protected View getContentView() {
		return mContentView;
	}

	

}
