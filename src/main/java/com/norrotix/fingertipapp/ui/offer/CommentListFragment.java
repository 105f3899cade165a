/*
 * Shows the paged comments of one item and lets the user post a new one from a box below the list.
 * The item id lives in the fragment arguments set by newInstance and is read for both the list
 * request to /item/comment/itemId and the insert request to /item/comment/insert. Loading is
 * requested through startTask in onActivityCreated and doRetryAction, and doGetData builds and
 * sends the list request. Parsed pages go to onTaskComplete, while failures switch to an empty
 * view or a footer message. A successful post is shown at once by adding a locally built comment
 * with the user's stored avatar, gender and name, without reloading.
 */
package com.norrotix.fingertipapp.ui.offer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melridor.xy.domain.Status;
import com.melridor.xy.domain.item.ItemComment;
import com.melridor.xy.domain.item.ItemComments;
import com.melridor.xy.domain.user.User;
import com.norrotix.common.base.BaseListFragment;
import com.norrotix.common.widget.ToastEx;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;
import com.norrotix.fingertipapp.utils.UIUtil;
import com.dalvenix.adk.CommonPreferences;
import com.dalvenix.adk.net.http.ErrorInfo;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.ext.OnError;
import com.dalvenix.adk.net.http.ext.OnSuccess;
import com.dalvenix.adk.net.http.ext.UICallBack;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.JSONRequest;
import com.dalvenix.adk.net.http.request.RestRequest;
import com.dalvenix.adk.net.http.response.IHttpResponseRunnable;
import com.dalvenix.adk.net.http.response.UIHttpResponseRunnable;
import com.dalvenix.adk.util.UIUtils;

import java.util.Date;

public class CommentListFragment extends BaseListFragment<ItemComment>{
	
	public static final String TAG = "CommentListFragment";
	private EditText mCommentContent;
	private Button mCommentBtn;
	
	/**
	 *  Create a new instance of CommentListFragment.
	 */
    public static CommentListFragment newInstance(long id) {
    	CommentListFragment f = new CommentListFragment();
		Bundle args = new Bundle();
		args.putLong(ConstDef.INTENT_EXTRA_ID,  id);
		f.setArguments(args);

        return f;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// support using pull to refresh data
		setPullToRefreshEnabled(true);
		 // page not show floating button.
        setShowPageFloating(false);

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// The last two arguments ensure LayoutParams are inflated
		// properly.
		if (mContentView != null) {
			ViewGroup parent = (ViewGroup) mContentView.getParent();
			parent.removeView(mContentView);
			setFragmentCached(true);
		} else {
			mContentView = inflater.inflate(
					R.layout.comment_list_fragment, container,
					false);
			setFragmentCached(false);
		}

		ensureUi();
		
		mCommentBtn = (Button) mContentView.findViewById(R.id.comment_btn);
        mCommentContent = (EditText) mContentView.findViewById(R.id.comment_content);
        

		// Each onCreateView creates a new, empty adapter, even when the cached view is reused.
		mListAdapter = new CommentListAdapter(mContext);
	    mListView.setAdapter(mListAdapter);
	    
	    mCommentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Trimmed so blank input is rejected with a toast and no request is sent.
				String text = mCommentContent.getText().toString().trim();
				if (TextUtils.isEmpty(text)) {
					ToastEx.show(mContext, R.string.feedback_empty_input, Toast.LENGTH_SHORT);
					return;
				} else {

					JSONObject jsonRequestBody = new JSONObject();
					jsonRequestBody.put("commentContent", text);
					// The id is read from the arguments at click time; a missing key gives 0.
					jsonRequestBody.put("itemId", getArguments().getLong(ConstDef.INTENT_EXTRA_ID));

					// use the rest json request, url is auto generated
					IRequest request = RestRequest.createJsonRequestAndAction(
							UIUtils.generateRequestUrl("/item/comment/insert"),
							"/item/comment/insert",
							Status.class,
							null,
							jsonRequestBody.toJSONString(),
							false,
							false);
					request.setMethod("POST");

					// UICallBack will provide the callback for UI thread e.g.
					// onAddCommentSuccess() is run in UI thread
					HttpClientService.asynExt(request, mUICallBack);
				}
			}
	    });
	

		return mContentView;
	}	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	
		// Starts the first load once the activity is created; doRetryAction repeats the same call.
		startTask(true);
	}
	
    private UICallBack mUICallBack = new UICallBack() {
		@OnSuccess(id = "/item/comment/insert")
		public void onAddCommentSuccess(int type, int statusCode, final Status status) {
			// The new comment is built locally instead of reloading the list; avatar, gender and
			// name are copied from CommonPreferences only when non-empty, otherwise they stay
			// unset on the new User.
			if (status != null) {
				ItemComment comment = new ItemComment();
				User user = new User();
				String userAvatar = CommonPreferences.getInstance(mContext).getUserAvatar();
				if(!TextUtils.isEmpty(userAvatar)){
					user.setAvatar(userAvatar);
				}
				String gender = CommonPreferences.getInstance(mContext).getGender();
				if(!TextUtils.isEmpty(gender)){
					// The stored gender must parse as an integer, or Integer.parseInt throws
					// NumberFormatException.
					user.setGender(Integer.parseInt(gender));
				}
				String userName = CommonPreferences.getInstance(mContext).getUserName();
				if(!TextUtils.isEmpty(userName)){
					user.setName(userName);
				}
				comment.setUser(user);
				// The text is read from the box again, untrimmed, before it is cleared below; the
				// adapter trims it when showing it.
				comment.setCommentContent(mCommentContent.getText().toString());
				comment.setCommentTime(new Date());
				mListAdapter.addItem(comment);
				mCommentContent.setText("");
				UIUtil.hideInputKeyboard(mActivity);
			}
		}

		@OnError(id = "/item/comment/insert")
		public void onAddCommentFail(int type, int statusCode, final ErrorInfo msg) {
			Toast.makeText(mContext, R.string.comment_failure, Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void handleNetworkConnectionError(String oppoCode) {
			Toast.makeText(mContext, R.string.network_abnormal_text_no_network, Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void handleTimeoutError(String oppoCode) {
			Toast.makeText(mContext, R.string.network_abnormal_b_timeout, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void doGetData(boolean useCache) {
		// The item id is set on obj, and obj is sent whole as the POST body, so any other keys
		// already in obj go with it.
		obj.put("itemId", getArguments().getLong(ConstDef.INTENT_EXTRA_ID));

		IRequest iRequest = new JSONRequest(
				UIUtils.generateRequestUrl("/item/comment/itemId"), obj.toJSONString(), false);
		iRequest.setMethod("POST");
		iRequest.setUseCache(useCache);

		// List replies go through mResponseRunnable, which parses the bytes off the UI thread and
		// dispatches the result through the handlers below.
		HttpClientService.asyn(iRequest, mResponseRunnable);
	}
	

	
	IHttpResponseRunnable mResponseRunnable = new UIHttpResponseRunnable<ItemComments>() {

		@Override
		protected ItemComments onParse(byte[] responseData) {
			// A null body parses to null, which onUISuccess skips.
			return (responseData == null ? null
					: (ItemComments) JSON.parseObject(responseData, ItemComments.class));
		}

		@Override
		protected void onUISuccess(ItemComments response) {
			// The loading view is removed before the null check, so a null result just leaves the
			// list as it was.
			CommentListFragment.this.removeLoadingEmptyView();

			if (response != null) {
				CommentListFragment.this.onTaskComplete(
						response.getItemComments(), response.getTotal());
			}

		}

	
		@Override
		protected void handleResponseNull(String oppoCode) {
			CommentListFragment.this.hideFooter();
			mEmptyView.resetNA2NoDataAndTerriblySorry();
			setEmptyView(mEmptyView.getView());
		}

		@Override
		protected void handleNetworkConnectionError(String oppoCode) {
			// With rows already shown, the list is kept and the footer reports the lost network,
			// with mIsNoMore cleared; with an empty list the whole area becomes the no-network
			// empty view.
			if (CommentListFragment.this.mListAdapter.getCount() > 0) {
				mFooterProgressBar.setVisibility(View.GONE);
				mTxtListFooter.setText(R.string.network_abnormal_status_no_network);
				mIsNoMore = false;
			} else {
				CommentListFragment.this.hideFooter();
				mEmptyView.resetNA2NoNetwork();
				setEmptyView(mEmptyView.getView());
			}
		}

		@Override
		protected void handleTimeoutError(String oppoCode) {
			// Same split as above for timeouts, except that an empty list shows the error-data
			// empty view.
			if (CommentListFragment.this.mListAdapter.getCount() > 0) {
				mFooterProgressBar.setVisibility(View.GONE);
				mTxtListFooter.setText(R.string.network_abnormal_status_timeout);
				mIsNoMore = false;
			} else {
				CommentListFragment.this.hideFooter();
				mEmptyView.resetNA2ErrorData();
				setEmptyView(mEmptyView.getView());
			}
		}

		@Override
		protected void handleRequestError(String oppoCode) {
			// Does not check for existing rows: it always shows the error-data empty view.
			CommentListFragment.this.removeLoadingEmptyView();
			setEmptyView(mEmptyView.getView());
			mEmptyView.resetNA2ErrorData();
		}
		
	};

	@Override
	protected View getContentView() {
		return mContentView;
	}
	/**
	 * Tapping a comment row does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	protected void doRetryAction() {
		startTask(true);
	}

	@Override
	protected String buildListCountPrompt(int count) {
		// Zero comments gives no prompt (null); otherwise the count is formatted into
		// comment_count_hint, so 12 comments fills the hint with 12.
		return (count == 0) ? null : String.format(
				getString(R.string.comment_count_hint), count);
	}

}
