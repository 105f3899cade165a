/*
 * A list fragment loads forum topics into a BabyEvluationAdapter. Once the host activity is
 * created, it posts the JSON body {"channelId":3} to the forum topic list endpoint. fastjson
 * parses the reply into ForumTopics, which goes to onTaskComplete. Failures show either a footer
 * message or an empty view, depending on whether rows are already on screen. The inflated view is
 * kept in mContentView and reused across view recreations.
 */
package com.norrotix.fingertipapp.ui.bbs.baby;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melridor.xy.domain.forum.ForumTopics;
import com.norrotix.common.base.BaseListFragment;
import com.norrotix.fingertipapp.R;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.JSONRequest;
import com.dalvenix.adk.net.http.response.IHttpResponseRunnable;
import com.dalvenix.adk.net.http.response.UIHttpResponseRunnable;
import com.dalvenix.adk.util.UIUtils;

public class BabyEvaluationContentFragment extends BaseListFragment implements View.OnClickListener{
	public static final String TAG = BabyEvaluationContentFragment.class.getSimpleName();
	
	
	/**
	 * An empty Bundle is attached so that getArguments() is non-null for this fragment.
	 */
	public static BabyEvaluationContentFragment newInstatnce(){

		BabyEvaluationContentFragment babyEvaluationContentFragment = new BabyEvaluationContentFragment();
		Bundle bundle = new Bundle();
		babyEvaluationContentFragment.setArguments(bundle);

		return babyEvaluationContentFragment;
	}
	
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		// A View can have only one parent, so the kept view is detached from its old container
		// before it is returned again. init runs only on the first inflation, so the adapter is
		// created once per fragment instance.
		if (mContentView != null) {

			ViewGroup parent = (ViewGroup) mContentView.getParent();
			if (parent != null) {
				parent.removeView(mContentView);
			}
		} else {

			mContentView = inflater.inflate(R.layout.content_list_fragment, container, false);
			
			init();
		}

		return mContentView;
	}
	
	private void init() {
		// The base class's ensureUi runs before mListView is used below.
		super.ensureUi();
		hideFooter();
		mListAdapter = new BabyEvluationAdapter(mContext);
		mListView.setAdapter(mListAdapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		startTask(false);

	}
	
	/**
	 * Builds the body {"channelId":3}, passes useCache straight to the request, and sends it as an
	 * asynchronous POST whose reply goes to mResponseRunnable.
	 */
	protected void doGetData(boolean useCache) {
		
		JSONObject obj = new JSONObject();
		obj.put("channelId", 3);
		
		
		String url = UIUtils.generateRequestUrl("/forum/topic/list");
		IRequest iRequest = new JSONRequest(url, obj.toJSONString(),
				false);
		iRequest.setUseCache(useCache);
		iRequest.setMethod("POST");

		HttpClientService.asyn(iRequest, mResponseRunnable);

	}
	
	/**
	 * The topic request's reply comes back here. onParse turns the raw bytes into ForumTopics, and
	 * the remaining methods apply the result or the kind of failure to the list, footer and empty
	 * view.
	 */
	IHttpResponseRunnable mResponseRunnable = new UIHttpResponseRunnable<ForumTopics>() {

		@Override
		protected ForumTopics onParse(byte[] response) {
			// A null body yields a null result, which onUISuccess handles by skipping
			// onTaskComplete.
			if (response == null)
				return null;
			ForumTopics forumTopics = JSON.parseObject(response, ForumTopics.class);
			return forumTopics;
		}
		
		@Override
		protected void onUISuccess(ForumTopics result) {
			// Clearing first makes each success replace the rows instead of appending to them.
			// With a null result the list is left empty and the footer hidden.
			clearListData();
			removeLoadingEmptyView();
			if (result != null) {
				onTaskComplete(result.getTopics(), result.getTotal());
			}
			hideFooter();

		}

		@Override
		protected void handleResponseNull(String errorMsg) {
			hideFooter();
			mEmptyView.resetNA2NoDataAndTerriblySorry();
			setEmptyView(mEmptyView.getView());

			onPTRRefreshComplete();
			hideFooter();
		}

		@Override
		protected void handleNetworkConnectionError(String errorMsg) {
			// Rows that are already shown are kept, and the no-network text goes into the footer.
			// Only an empty list switches to the no-network empty view.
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
		protected void handleTimeoutError(String errorMsg) {
			// Uses the same split as the network case, with the timeout footer text for a filled
			// list or the error empty view for an empty one.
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
		protected void handleRequestError(String errorMsg) {
			removeLoadingEmptyView();
			setEmptyView(mEmptyView.getView());
			mEmptyView.resetNA2ErrorData();
			onPTRRefreshComplete();
		}
	};
	

	
	

	@Override
	public void onClick(View v) {
		
	}
	
	
	@Override
	protected View getContentView() {
		return mContentView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	
}
