/*
 * Shows forum topics that have pictures, as a waterfall. newInstatnce stores a sticky flag and an
 * order name in the arguments. doGetData reads them back into the request body together with
 * channelId 3 and filterPic true, then posts the body to the topic list endpoint. The parsed
 * ForumTopics go to onTaskComplete. Failures show either a footer message or an empty view,
 * depending on whether items are already shown. Tapping an item opens GenderItemDetailActivity
 * with that topic.
 */
package com.norrotix.fingertipapp.ui.bbs.baby;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.melridor.xy.domain.forum.ForumTopic;
import com.melridor.xy.domain.forum.ForumTopics;
import com.melridor.xy.domain.forum.TopicSearchParameters;
import com.norrotix.common.base.BaseWaterfallFragment;
import com.norrotix.common.widget.ToastEx;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;
import com.norrotix.fingertipapp.ui.bbs.gender.GenderItemDetailActivity;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.JSONRequest;
import com.dalvenix.adk.net.http.response.IHttpResponseRunnable;
import com.dalvenix.adk.net.http.response.UIHttpResponseRunnable;
import com.dalvenix.adk.util.UIUtils;

import java.util.List;

public class BabyEvaluationOnlyImageFragment extends
		BaseWaterfallFragment<ForumTopic> implements PLA_AdapterView.OnItemClickListener {
	public static final String TAG = BabyEvaluationOnlyImageFragment.class
			.getSimpleName();

	/**
	 * The sticky flag and order are kept in the arguments under ConstDef keys. When Android
	 * re-creates a fragment, it calls the no-argument constructor and restores only the arguments.
	 */
	public static BabyEvaluationOnlyImageFragment newInstatnce(boolean isSticky, String order){

		BabyEvaluationOnlyImageFragment babyEvaluationOnlyImageFragment = new BabyEvaluationOnlyImageFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean(ConstDef.INTENT_EXTRA_BOOLEAN, isSticky);
		bundle.putString(ConstDef.INTENT_EXTRA_ORDER, order);
		babyEvaluationOnlyImageFragment.setArguments(bundle);
		
		return babyEvaluationOnlyImageFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		startTask(true);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		// Unlike the list fragment, init runs on every view creation. Each time, a new
		// WaterfallPicAdapter replaces the previous one and the scroll and click listeners are
		// registered again.
		if (mContentView != null) {

			ViewGroup parent = (ViewGroup) mContentView.getParent();
			if (parent != null) {
				parent.removeView(mContentView);
			}
		} else {

			mContentView = inflater.inflate(
					R.layout.baby_evaluation_image_only, container, false);
		}
		init();

		return mContentView;
	}

	private void init() {
		super.ensureUi();
		mListAdapter = new WaterfallPicAdapter(mContext);
		mListView.setAdapter(mListAdapter);
		mListView.setOnScrollListener(this);
		mListView.setOnItemClickListener(this);
		hideFooter();
	}

	/**
	 * obj is an inherited body object, and put replaces any value already stored under the same
	 * key on a later call. For example, newInstatnce(false, "replied") gives sticky false and an
	 * Order built from "replied" and true.
	 */
	public void doGetData(boolean useCache) {

		obj.put("channelId", 3);
		obj.put("filterPic", true);
		// If the argument is absent, sticky defaults to false.
		obj.put("sticky", getArguments().getBoolean(ConstDef.INTENT_EXTRA_BOOLEAN, false));
		obj.put("order", new TopicSearchParameters.Order(getArguments().getString(ConstDef.INTENT_EXTRA_ORDER),true));

		

		String url = UIUtils.generateRequestUrl("/forum/topic/list");
		IRequest iRequest = new JSONRequest(url, obj.toJSONString(),
				false);
		iRequest.setMethod("POST");

		HttpClientService.asyn(iRequest, mResponseRunnable);

	}

	@Override
	protected View getContentView() {
		return mContentView;
	}

	/**
	 * Returns the topic ids in list order, for example ids 7 and 9 give [7, 9]. A null or empty
	 * list gives null, not an empty array.
	 */
	private long[] getOfferIDs(List<ForumTopic> offers) {
		long offerArray[] = null;
		if (offers != null && offers.size() > 0) {
			offerArray = new long[offers.size()];
			int index = 0;
			for (ForumTopic offer : offers) {
				offerArray[index++] = offer.getId();
			}
		}
		return offerArray;
	}
	
	
	IHttpResponseRunnable mResponseRunnable = new UIHttpResponseRunnable<ForumTopics>(){
		
		@Override
		protected ForumTopics onParse(byte[] response) {
			
			if (response == null)
				return null;
			ForumTopics forumTopics = JSON.parseObject(response, ForumTopics.class);
			return forumTopics;
		}

		@Override
		protected void onUISuccess(ForumTopics result) {

			// onTaskComplete is called only when both the result and its topic list are non-null;
			// otherwise the waterfall is left as it was.
			if (result != null && result.getTopics() != null) {

				onTaskComplete(result.getTopics(), result.getTotal());

			}

		}

		@Override
		protected void handleResponseNull(String errorMsg) {

			// A null response hides the footer and shows the no-data empty view.
			hideFooter();
			mEmptyView.resetNA2NoDataAndTerriblySorry();
			setEmptyView(mEmptyView.getView());
		}

		@Override
		protected void handleNetworkConnectionError(String errorMsg) {

			// Items already shown stay visible, the footer shows the no-network text, and a toast
			// appears. An empty waterfall gets the no-network empty view instead.
			if (mListAdapter.getCount() > 0) {

				mFooterProgressBar.setVisibility(View.GONE);
				mTxtListFooter
						.setText(R.string.network_abnormal_status_no_network);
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

			// Uses the same split as the network case, with the timeout footer text for a filled
			// waterfall and the error empty view for an empty one, but no toast.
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

		}

		@Override
		protected void handleRequestError(String errorMsg) {

			removeLoadingEmptyView();
			setEmptyView(mEmptyView.getView());
			mEmptyView.resetNA2ErrorData();
		}
		
		
	};


	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped topic is read from the adapter by position and opened in
		// GenderItemDetailActivity.
		if (mListAdapter != null) {
			ForumTopic forumTopic = mListAdapter.getItem(position);
			GenderItemDetailActivity.goToThisActivity(mActivity, forumTopic);

		}
		
	}
	

}
