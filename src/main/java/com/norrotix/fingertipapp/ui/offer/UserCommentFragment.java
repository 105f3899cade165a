/*
 * Lists the first comments for one item and links to the full comment screen. onCreate switches
 * off pull to refresh and page floating, and it sets list clearing before any view exists. On the
 * first inflation, ensureUi attaches a comment adapter and the more-detail click handler.
 * onActivityCreated calls startTask(false) and doRetryAction calls startTask(true). doGetData
 * sends the item id and a Page(1, 10) in a POST, passing its useCache flag to the request. The
 * response callback either fills the list through onTaskComplete or switches the footer or empty
 * view into the matching error state.
 */
package com.norrotix.fingertipapp.ui.offer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melridor.xy.domain.Page;
import com.melridor.xy.domain.item.ItemComment;
import com.melridor.xy.domain.item.ItemComments;
import com.norrotix.common.base.BaseListFragment;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.JSONRequest;
import com.dalvenix.adk.net.http.response.IHttpResponseRunnable;
import com.dalvenix.adk.net.http.response.UIHttpResponseRunnable;
import com.dalvenix.adk.util.UIUtils;

public class UserCommentFragment extends BaseListFragment<ItemComment>
{

    public static final String TAG = UserCommentFragment.class.getSimpleName();
    private RelativeLayout mMoreDetail;

    public static UserCommentFragment newInstance(long itemId)
    {
        UserCommentFragment fragment = new UserCommentFragment();
        Bundle args = new Bundle();
        args.putLong(ConstDef.INTENT_EXTRA_ID, itemId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setPullToRefreshEnabled(false);
        setShowPageFloating(false);
        setNeedingClearList(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        if (mContentView != null)
        {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null)
                parent.removeView(mContentView);
            return mContentView;
        }
        else
        {
            mContentView = inflater.inflate(R.layout.user_comment_fragment, container,
                    false);
            ensureUi();
            return mContentView;
        }
    }

    @Override
    protected void ensureUi()
    {
        // The base setup runs before mListView is used below, and the adapter assigned to
        // mListAdapter is the one that the error handlers later count.
        super.ensureUi();
        mMoreDetail = (RelativeLayout) mContentView.findViewById(R.id.detail_button_container);
        mListAdapter = new CommentListAdapter(mActivity);
        mListView.setAdapter(mListAdapter);

        hideFooter();
        mMoreDetail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the full comment screen for the same item id, which defaults to 0 if the
                // argument is missing.
                CommentActivity.goToThisActivity(mActivity, getArguments().getLong(
                        ConstDef.INTENT_EXTRA_ID, 0));
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        startTask(false);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

    }

    @Override
    protected void doGetData(final boolean useCache)
    {
        JSONObject o = new JSONObject();
        // With no default given, Bundle.getLong returns 0 when the id key is absent.
        o.put("itemId", getArguments().getLong(ConstDef.INTENT_EXTRA_ID));
        // The 10 in this page is the same count that onUISuccess compares against to decide
        // whether to show the more-detail container.
        o.put("page", new Page(1, 10));
        IRequest r = new JSONRequest(UIUtils.generateRequestUrl("/item/comment/itemId"), o.toJSONString(), false);
        r.setMethod("POST");
        r.setUseCache(useCache);
        HttpClientService.asyn(r, mResponseRunnable);
    }

    @Override
    protected void doRetryAction()
    {
        startTask(true);
    }

    IHttpResponseRunnable mResponseRunnable = new UIHttpResponseRunnable<ItemComments>()
    {
        @Override
        protected ItemComments onParse(byte[] data)
        {
            if (data == null)
                return null;
            return JSON.parseObject(data, ItemComments.class);
        }

        @Override
        protected void onUISuccess(ItemComments obj)
        {
            // With 10 or more comments the more-detail container shows; with 7 it is hidden.
            // Either way, the list and total go to onTaskComplete. A null result, or a null
            // comment list, skips both steps, but the footer is still hidden.
            removeLoadingEmptyView();
            if (obj != null && obj.getItemComments() != null)
            {
                if (obj.getItemComments().size() >= 10)
                    mMoreDetail.setVisibility(View.VISIBLE);
                else
                    mMoreDetail.setVisibility(View.GONE);
                onTaskComplete(obj.getItemComments(), obj.getTotal());
            }
            hideFooter();
        }

        @Override
        protected void handleResponseNull(String result)
        {
            hideFooter();
            // A null response hides the footer and shows the no-data empty view, without touching
            // mMoreDetail.
            mEmptyView.resetNA2NoDataAndTerriblySorry();
            setEmptyView(mEmptyView.getView());
        }

        @Override
        protected void handleRequestError(String result)
        {
            removeLoadingEmptyView();
            setEmptyView(mEmptyView.getView());
            mEmptyView.resetNA2ErrorData();

        }

        @Override
        protected void handleNetworkConnectionError(String result)
        {
            // If rows are already shown, they stay, the footer spinner is hidden, and the footer
            // shows a no-network message with mIsNoMore reset to false. With no rows, the whole
            // area shows the no-network empty view.
            if (mListAdapter.getCount() > 0)
            {
                mFooterProgressBar.setVisibility(View.GONE);
                mTxtListFooter.setText(R.string.network_abnormal_status_no_network);
                mIsNoMore = false;
            }
            else
            {
                hideFooter();
                mEmptyView.resetNA2NoNetwork();
                setEmptyView(mEmptyView.getView());
            }
        }

        @Override
        protected void handleTimeoutError(String result)
        {
            // Same split as the network error, but an empty list shows the error-data empty view,
            // and a filled list gets the timeout message in its footer.
            if (mListAdapter.getCount() > 0)
            {
                mFooterProgressBar.setVisibility(View.GONE);
                mTxtListFooter
                        .setText(R.string.network_abnormal_status_timeout);
                mIsNoMore = false;
            }
            else
            {
                hideFooter();
                mEmptyView.resetNA2ErrorData();
                setEmptyView(mEmptyView.getView());
            }
        }
    };

    /**
     * Returns the single cached root that onCreateView inflates once and reuses.
     */
    @Override
    protected View getContentView()
    {
        return mContentView;
    }
}
