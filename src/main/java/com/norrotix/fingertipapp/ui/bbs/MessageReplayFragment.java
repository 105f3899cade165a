/*
 * Pages the user's reply messages into a list built on BaseListFragment, showing each row through
 * MessageNoticeAdapter and reusing the message_notice_fragment layout. doGetData posts the page
 * request as a plain JSONRequest handled by mResponseRunnable. That runnable parses the bytes with
 * fastjson. It then either passes the list and total to onTaskComplete, or moves the list footer
 * or mEmptyView into an error state. The content view is kept across view re-creation, and
 * setFragmentCached records whether it was reused.
 */
package com.norrotix.fingertipapp.ui.bbs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melridor.xy.domain.message.ReplyMessage;
import com.melridor.xy.domain.message.ReplyMessages;
import com.norrotix.common.base.BaseListFragment;
import com.norrotix.fingertipapp.R;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.JSONRequest;
import com.dalvenix.adk.net.http.response.IHttpResponseRunnable;
import com.dalvenix.adk.net.http.response.UIHttpResponseRunnable;
import com.dalvenix.adk.util.UIUtils;

public class MessageReplayFragment extends BaseListFragment<ReplyMessage> {

	public static final String TAG = MessageReplayFragment.class.getSimpleName();

	public static MessageReplayFragment newInstatnce() {
		MessageReplayFragment mMessageReplayFragment = new MessageReplayFragment();
		Bundle args = new Bundle();
		mMessageReplayFragment.setArguments(args);
		return mMessageReplayFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedingClearList(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (mContentView != null) {
			((ViewGroup) mContentView.getParent()).removeView(mContentView);
			setFragmentCached(true);
		} else {
			mContentView = inflater.inflate(R.layout.message_notice_fragment, container, false);
			setFragmentCached(false);
		}
		ensureUi();
		return mContentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		startTask(false);
	}

	@Override
	protected void ensureUi() {
		super.ensureUi();
		mListAdapter = new MessageNoticeAdapter(mContext);
		mListView.setAdapter(mListAdapter);
		mListView.setDivider(null);
		hideFooter();
	}
	
	@Override
	protected void doGetData(boolean useCache) {
		JSONObject obj = new JSONObject();
		obj.put("pageNo", mLoadedPage);
		obj.put("pageSize", 20);

		// Unlike the notice list, this uses JSONRequest with HttpClientService.asyn, so responses
		// arrive in mResponseRunnable's overrides rather than in annotation-matched handlers.
		IRequest request = new JSONRequest(
				UIUtils.generateRequestUrl("/replymessage/list"),
				obj.toJSONString(), false);
		request.setMethod("POST");
		HttpClientService.asyn(request, mResponseRunnable);
	}

	IHttpResponseRunnable mResponseRunnable = new UIHttpResponseRunnable<ReplyMessages>() {

		@Override
		protected ReplyMessages onParse(byte[] data) {
			// A null body returns null instead of being handed to the parser.
			if (data == null) {
				return null;
			}

			return JSON.parseObject(data, ReplyMessages.class);
		}

		@Override
		protected void onUISuccess(ReplyMessages result) {
			removeLoadingEmptyView();
			// The loading view is removed before the null check, so it goes away even when no
			// result is parsed. The footer is hidden in either case.
			if (result != null) {
				onTaskComplete(result.getReplyMessages(), result.getTotal().intValue());
			}
			hideFooter();
		}

		@Override
		protected void handleResponseNull(String errorMsg) {
			hideFooter();
			// A null response shows the no-data apology state in the empty view.
			mEmptyView.resetNA2NoDataAndTerriblySorry();
			setEmptyView(mEmptyView.getView());
			onPTRRefreshComplete();
			hideFooter();
		}

		@Override
		protected void handleNetworkConnectionError(String errorMsg) {
			// When rows are already listed they stay visible, and the failure appears as footer
			// text with the progress bar gone. mIsNoMore is reset to false so the list is not
			// marked as finished. Only an empty list switches to the full no-network empty view.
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
			// Timeouts follow the same split as network errors, showing the timeout text in the
			// footer or the error-data empty state.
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
			// Request errors skip the row-count check used above and go straight to the error-data
			// empty view.
			removeLoadingEmptyView();
			setEmptyView(mEmptyView.getView());
			mEmptyView.resetNA2ErrorData();
			onPTRRefreshComplete();
		}
	};

	@Override
	protected View getContentView() {
		return mContentView;
	}

	@Override
	protected String buildListCountPrompt(int count) {
		// Returns null when the fragment is detached or the count is 0. Otherwise a count of 3
		// gives R.string.count_replay formatted with 3.
		if (getActivity() == null || !isAdded() || count == 0) {
			return null;
		}

		return String.format(mActivity.getString(R.string.count_replay), count);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {

	}
}
