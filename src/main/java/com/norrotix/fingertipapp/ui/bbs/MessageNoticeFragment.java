/*
 * Pages system messages from the server into a list built on BaseListFragment. onActivityCreated
 * calls startTask(false), and doGetData posts a page request whose action id pairs the response
 * with the annotated handlers in mGetDataUICallBack. Those handlers either pass the list and total
 * to onTaskComplete, or switch mEmptyView to a no-data, no-network or error state and end the
 * pull-to-refresh. The content view is kept across view re-creation, and setFragmentCached records
 * whether it was reused.
 */
package com.norrotix.fingertipapp.ui.bbs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.melridor.xy.domain.message.SystemMessage;
import com.melridor.xy.domain.message.SystemMessages;
import com.norrotix.common.base.BaseListFragment;
import com.norrotix.common.widget.ToastEx;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.ui.usercenter.SystemMessageListAdapter;
import com.dalvenix.adk.net.http.ErrorInfo;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.ext.OnError;
import com.dalvenix.adk.net.http.ext.OnSuccess;
import com.dalvenix.adk.net.http.ext.UICallBack;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.RestRequest;
import com.dalvenix.adk.util.UIUtils;

public class MessageNoticeFragment extends BaseListFragment<SystemMessage> {

	public static final String TAG = MessageNoticeFragment.class.getSimpleName();

	public static MessageNoticeFragment newInstatnce() {
		MessageNoticeFragment mMessageNoticeFragment = new MessageNoticeFragment();
		Bundle args = new Bundle();
		mMessageNoticeFragment.setArguments(args);
		return mMessageNoticeFragment;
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
		// ensureUi and a new SystemMessageListAdapter run on every onCreateView, including when
		// the view is reused, so the list is rebound to a fresh adapter with no list set here.
		ensureUi();
		mListAdapter = new SystemMessageListAdapter(mActivity);
		mListView.setAdapter(mListAdapter);
		mListView.setFastScrollEnabled(false);
		return mContentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		startTask(false);
	}

	@Override
	protected void doGetData(boolean useCache) {
		JSONObject obj = new JSONObject();
		// mLoadedPage comes from the base list fragment; the page size is fixed at 20 items per
		// request.
		obj.put("pageNo", mLoadedPage);
		obj.put("pageSize", 20);

		// The second argument is the action id. It equals the id on the @OnSuccess and @OnError
		// handlers below, which is how those handlers are paired with this request.
		IRequest request = RestRequest.createJsonRequestAndAction(
				UIUtils.generateRequestUrl("/system/message/list"),
				"/system/message/list", SystemMessages.class, null,
				obj.toJSONString(), useCache, false);
		request.setMethod("POST");
		HttpClientService.asynExt(request, mGetDataUICallBack);
	}

	private UICallBack mGetDataUICallBack = new UICallBack() {

		@OnSuccess(id = "/system/message/list")
		protected void onGetNoticeSuccess(int type, int transactionId,
				SystemMessages result) {
			// A null result or a null list skips onTaskComplete, but the loading view is still
			// removed.
			if (result != null && result.getSystemMessages() != null)
				onTaskComplete(result.getSystemMessages(), result.getTotal().intValue());
			removeLoadingEmptyView();
		}

		@OnError(id = "/system/message/list")
		protected void onGetNoticeFail(int type, int transactionId, ErrorInfo info) {
			/** 请求出错时显示无数据的status */
			mEmptyView.resetNA2NoData();
			// The state is reset before setEmptyView, so the view shown is already in the no-data
			// state.
			setEmptyView(mEmptyView.getView());
			onPTRRefreshComplete();
		}

		@Override
		protected void handleNetworkConnectionError(String errorMsg) {
			// Unlike the other failure paths, a lost connection also shows a short toast before
			// the empty view switches to the no-network state.
			ToastEx.show(mContext,R.string.network_abnormal_text_no_network, Toast.LENGTH_SHORT);

			/** 显示无网络的情况下的status */
			mEmptyView.resetNA2NoNetwork();
			setEmptyView(mEmptyView.getView());
			onPTRRefreshComplete();
		}

		@Override
		protected void handleTimeoutError(String errorMsg) {
			/** 显示超时的情况下的status */
			mEmptyView.resetNA2ErrorData();
			setEmptyView(mEmptyView.getView());
			onPTRRefreshComplete();
		}
	};

	@Override
	protected View getContentView() {
		return mContentView;
	}

	@Override
	protected String buildListCountPrompt(int count) {
		// Returns null when the fragment is detached, since the format string is read through
		// mActivity, or when there are no items. For example, a count of 12 formats
		// R.string.count_notice with 12.
		if (getActivity() == null || !isAdded() || count == 0) {
			return null;
		}

		return String.format(mActivity.getString(R.string.count_notice), count);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {

	}
}
