/*
 * Shows one offer's detail screen. It reads the offer id from its arguments and posts a detail
 * request once the activity exists, then fills the image, title, price labels, promotion row and
 * related-package grid from the parsed Item. The loaded Item is kept in mItem and shared by the
 * buy, favorite and share actions, so those actions depend on the detail response having arrived
 * first. Three tab buttons swap child fragments into the content container and reuse cached
 * instances. The favorite request and social sharing report back through their own asynchronous
 * callbacks, and the share listener is registered lazily on the first share tap and removed in
 * onDestroy.
 */
package com.norrotix.fingertipapp.ui.offer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melridor.xy.domain.Status;
import com.melridor.xy.domain.item.Item;
import com.norrotix.common.base.BaseFragment;
import com.norrotix.common.widget.ToastEx;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;
import com.norrotix.fingertipapp.app.FTApplication;
import com.norrotix.fingertipapp.app.RequestURLDef;
import com.norrotix.fingertipapp.ui.share.ShareActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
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
import com.dalvenix.socialsharing.common.ShareListener;
import com.dalvenix.socialsharing.common.ShareMessage;
import com.dalvenix.socialsharing.qq.QqEvents;
import com.dalvenix.socialsharing.weixin.WeixinEvents;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Acts as the click listener for the three tab buttons only, and as the share dialog's button
 * listener so the chosen platform comes back through onMediaSelected.
 */
public class OfferPreviewFragment extends BaseFragment implements OnClickListener,
        ShareSelectorDialog.DialogButtonListener {
    public static String TAG = "OfferPreviewFragment";

    /**
     * Stores both the offer id and the position in the arguments bundle, so they survive fragment
     * recreation; onCreate reads the id back and getPosition reads the position.
     */
    public static OfferPreviewFragment newInstance(long id, int position) {
        OfferPreviewFragment f = new OfferPreviewFragment();
        Bundle args = new Bundle();
        args.putLong(ConstDef.INTENT_EXTRA_ID, id);
        args.putInt(ConstDef.INTENT_EXTRA_POSITION, position);

        f.setArguments(args);
        return f;
    }

    /**
     * Copied from the arguments in onCreate. It is used for the detail URL, the favorite request
     * body, the comment screen and every child fragment.
     */
    private long mOfferId;
    private Button mBuyTabButton;
    private ImageButton mCommentTabButton;
    private ImageButton mFavoriteTabButton;
    private GridView mGridView;
    private SharedPreferences mPreferences;
    private Button mUserComment , mProductDetail , mCategoryHot;
    /**
     * Null until the detail request answers; also stays null when the body is empty. The buy,
     * favorite and share handlers all read it.
     */
    private Item mItem;
    private TextView mActivesContent;
    /**
     * Backs the related-package grid. Its list is also turned into the id array passed on when a
     * grid cell is tapped.
     */
    private OfferSnapshotGridViewAdapter mSnapshotGridViewAdapter;
    private ImageView mOfferImageView;
    private DisplayImageOptions mDisplayImageOptions;
    private TextView mTitleTextView;
    private TextView mDiscountTextView;
    private TextView mRelativeRecommendation;
    private RelativeLayout mEvent;
    private TextView mLikeCountTextView;
    private TextView mRecommendHintTextView;
    private TextView mRebateTextView;
    /**
     * A single listener registered with both QqEvents and WeixinEvents. It is created on the first
     * share tap and unregistered in onDestroy, so it is added at most once per fragment instance.
     */
    private ShareListener mQQShareListener;
    /**
     * Child fragment last placed in the content container by replaceFragment.
     */
    private BaseFragment mContentFragment;
    /**
     * Handler for the detail request. onParse decodes the raw bytes into an Item with fastjson,
     * and the outcome is then delivered to the success hook or to one of the error hooks below.
     */
    IHttpResponseRunnable mGetDetailRunnable = new UIHttpResponseRunnable<Item>() {

        @Override
        protected Item onParse(byte[] data) {
            // A null body yields a null Item, which onUISuccess still receives and stores in
            // mItem.
            if (data == null) {
                return null;
            }
            return JSON.parseObject(data, Item.class);
        }

        @Override
        protected void onUISuccess(Item ret) {
            // All view work and the cast to OfferPreviewActivity need a live activity, so nothing
            // happens when mActivity is null.
            if (mActivity != null) {
                if (ret != null) {
                    mTitleTextView.setText(ret.getTitle());
                    // The numbers are concatenated straight after fixed market-price and
                    // promotional-price prefixes, and the sales count is followed by a buyer-count
                    // suffix, with no number formatting.
                    mDiscountTextView.setText("市场价:￥" + ret.getMarketPrice());
                    mRebateTextView.setText("促销价￥" + ret.getPrice());
                    mLikeCountTextView.setText(ret.getSales()+"人购买");
                    ImageLoader.getInstance().displayImage(ret.getPicUrl(), mOfferImageView,
                            mDisplayImageOptions);
                    // The promotion row is hidden when there is no active entry or its title is
                    // empty; otherwise the title fills it.
                    if(ret.getActive() != null && !TextUtils.isEmpty(ret.getActive().getTitle())){
                        mActivesContent.setText(ret.getActive().getTitle());
                    } else {
                        mEvent.setVisibility(View.GONE);
                    }

                    // Only switches the icon to the pressed drawable; a non-favorite item leaves
                    // the icon as it was inflated.
                    if (ret.getIsFavoriteItem()) {
                        mFavoriteTabButton.setBackgroundResource(R.drawable.keep_icon_push);
                    }
                    // Without packages only the recommendation header is hidden; the grid keeps
                    // its empty adapter.
                    if (ret.getWithPackages() != null && ret.getWithPackages().size() > 0) {
                        mSnapshotGridViewAdapter.setList(ret.getWithPackages());
                    } else {
                        mRelativeRecommendation.setVisibility(View.GONE);
                    }
                }
                // Stored even when null, so the favorite button then treats the item as already
                // favorited and the buy button passes null.
                mItem = ret;
                ((OfferPreviewActivity) mActivity).onLoadingDone();
                // Opens the product-detail tab by default and styles its button as selected, as
                // the detail branch of onClick does.
                replaceFragment(OfferDetailFragment.TAG);
                mProductDetail.setBackgroundResource(R.drawable.choose_left);
                mProductDetail.setTextColor(mActivity.getResources().getColor(R.color.white));
            }
        }

        @Override
        protected void handleResponseNull(String ret) {
            // An empty response swaps in the no-data empty view, shows the offer-not-found toast
            // and closes the hosting activity.
            mEmptyView.resetNA2NoDataAndTerriblySorry();
            setEmptyView(mEmptyView.getView());
            Toast.makeText(mActivity.getApplicationContext(), R.string.offer_not_found,
                    Toast.LENGTH_LONG).show();
            mActivity.finish();
        }

        @Override
        protected void handleNetworkConnectionError(String ret) {
            ((OfferPreviewActivity) mActivity).onLoadingDone();
            ToastEx.show(mContext, R.string.network_abnormal_text_no_network,
                    Toast.LENGTH_SHORT);
        }

        @Override
        protected void handleTimeoutError(String ret) {
            ((OfferPreviewActivity) mActivity).onLoadingDone();
            // A timeout shows the error empty view but neither toasts nor closes the screen.
            mEmptyView.resetNA2ErrorData();
            setEmptyView(mEmptyView.getView());
        }

        @Override
        protected void handleRequestError(String ret) {
            ((OfferPreviewActivity) mActivity).onLoadingDone();
            // A request error shows the error empty view, then closes the screen with the same
            // not-found toast used for an empty response.
            setEmptyView(mEmptyView.getView());
            mEmptyView.resetNA2ErrorData();
            Toast.makeText(mActivity.getApplicationContext(), R.string.offer_not_found,
                    Toast.LENGTH_LONG).show();
            mActivity.finish();
        }
    };

    private UICallBack mUICallBack = new UICallBack() {
        @OnError(id = "/user/item/favorite/insert")
        public void onsendFail(int post, int id, ErrorInfo ret) {
            Toast.makeText(mContext, "收藏商品失败", Toast.LENGTH_SHORT).show();
        }

        @OnSuccess(id = "/user/item/favorite/insert")
        public void onsendSuccess(int post, int id, Status ret) {
            // A null Status gives no toast and no state change. On success, mItem's flag is set so
            // that a later tap on the button shows the already-favorited toast instead of sending
            // again.
            if (ret != null) {
                ToastEx.show(mContext, "收藏商品成功");
                mFavoriteTabButton.setBackgroundResource(R.drawable.keep_icon_push);
                if(mItem != null) {
                    mItem.setIsFavoriteItem(true);
                }
            }
        }

        @Override
        protected void handleNetworkConnectionError(String ret) {
            Toast.makeText(mContext, R.string.network_abnormal_text_no_network, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void handleTimeoutError(String ret) {
            Toast.makeText(mContext, R.string.network_abnormal_b_timeout, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Builds the image options once per fragment: one default drawable for empty URI, failure and
     * stub, a 100 ms load delay, disc caching only, exact scaling, and RGB_565, which uses two
     * bytes per pixel where ARGB_8888 uses four.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOfferId = getArguments().getLong(ConstDef.INTENT_EXTRA_ID);
        mDisplayImageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(
                R.drawable.default_350).showImageOnFail(R.drawable.default_350)
                .showStubImage(R.drawable.default_350).resetViewBeforeLoading(false)
                .delayBeforeLoading(100).cacheInMemory(false).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer()).handler(new Handler())
                .build();
        // Private preferences for share settings; the auth-success handler in
        // showMediaSelectorDialog writes into them.
        mPreferences = mActivity.getSharedPreferences("share_media_settings", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The first call inflates the layout and wires it up in ensureUi. A later call detaches
        // the kept view from its old parent and returns it as is, so ensureUi runs only once and
        // the filled-in views are kept.
        super.onCreateView(inflater, container, savedInstanceState);
        if (mContentView != null) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        } else {
            mContentView = inflater.inflate(R.layout.offer_preview_fragment, container, false);
            ensureUi();
        }
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The detail request is sent only after the activity exists, and passing false switches
        // the request cache off.
        doGetData(false);
    }

    /**
     * @see BaseFragment#getContentView()
     */
    @Override
    protected View getContentView() {
        return mContentView;
    }

    @Override
    public void onDestroy() {
        // Unregisters the shared listener from both event hubs, so share callbacks stop reaching
        // this fragment after it is destroyed, then drops the reference.
        mOfferImageView.setOnClickListener(null);
        if (mQQShareListener != null) {
            QqEvents.removeShareListener(mQQShareListener);
            WeixinEvents.removeShareListener(mQQShareListener);
            mQQShareListener = null;
        }
        super.onDestroy();
    }

    /**
     * Looks up every view once, right after inflation, and wires their click handlers.
     */
    private void ensureUi() {
        mGridView = (GridView) mContentView.findViewById(R.id.gridview);
        mGridView.setFocusable(false);
        mSnapshotGridViewAdapter = new OfferSnapshotGridViewAdapter(mActivity);

        mGridView.setAdapter(mSnapshotGridViewAdapter);

        mGridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // Opens a new preview for the related packages, passing the ids of every package
                // in the grid and the tapped index.
                if (mSnapshotGridViewAdapter != null) {
                    OfferPreviewActivity.goToThisActivity(mActivity,
                            getOfferIDs(mSnapshotGridViewAdapter.getList()), pos);
                }
            }
        });
        setTitleName(R.string.category_ui_offer_detail);
        setLButtonOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        setRButtonOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMediaSelectorDialog();
            }
        });
        mFavoriteTabButton = (ImageButton) mContentView.findViewById(R.id.favor_tab_button);
        mFavoriteTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A tap before the item has loaded is treated like an already-favorited item, so
                // no request is ever sent without data.
                if (mItem==null||mItem.getIsFavoriteItem()) {
                    ToastEx.show(mContext,"已经收藏过了该商品");
                } else {
                    doFavoriteRequest();
                }
            }
        });

        mCommentTabButton = (ImageButton) mContentView.findViewById(R.id.comment_tab_button);
        mCommentTabButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentActivity.goToThisActivity(mActivity, mOfferId);
            }
        });
        mOfferImageView = (ImageView) mContentView.findViewById(R.id.offer_image);
        // Sizes the image as a square as wide as the screen; for example, a 1080-pixel-wide
        // display gives a 1080 by 1080 view with a default bitmap of that width until the download
        // replaces it.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        mOfferImageView.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
        mOfferImageView.setImageBitmap(FTApplication.getInstance().getDefaultBitmap(width));
        mLikeCountTextView = (TextView)mContentView.findViewById(R.id.like_count);
        mDiscountTextView = (TextView)mContentView.findViewById(R.id.discount_info);
        mTitleTextView = (TextView) mContentView.findViewById(R.id.title);
        // Drawable alpha runs from 0 to 255, so 80 leaves the title background roughly 31 percent
        // opaque over the image.
        mTitleTextView.getBackground().setAlpha(80);
        mRecommendHintTextView = (TextView) mContentView.findViewById(R.id.relative_recommendation);
        mRebateTextView = (TextView) mContentView.findViewById(R.id.rebate_info);
        mUserComment = (Button) mContentView.findViewById(R.id.user_comments);
        mProductDetail = (Button) mContentView.findViewById(R.id.product_detail);
        mCategoryHot = (Button) mContentView.findViewById(R.id.category_hot);
        // The three tab buttons share this fragment's onClick, which tells them apart by view id.
        mUserComment.setOnClickListener(this);
        mProductDetail.setOnClickListener(this);
        mCategoryHot.setOnClickListener(this);
        mActivesContent = (TextView) mContentView.findViewById(R.id.actives_content);
        mBuyTabButton = (Button) mContentView.findViewById(R.id.buy_tab_button);
        mBuyTabButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes mItem as it stands, which is null before the detail response arrives.
                OfferDetailActivity.goToThisActivity(mContext, mItem);
            }
        });
        // Container of the promotion row, hidden by the detail handler when there is no active
        // title.
        mEvent = (RelativeLayout)mContentView.findViewById(R.id.share_info_container);
        // Looks up the same id as mRecommendHintTextView; this field is the one hidden when there
        // are no packages.
        mRelativeRecommendation = (TextView) mContentView.findViewById(R.id.relative_recommendation);
    }

    /**
     * Posts a JSON body of the form {"itemId": id} to the favorite insert URL. The same path
     * string doubles as the action id that routes the reply to mUICallBack.
     */
    private void doFavoriteRequest() {
        JSONObject obj = new JSONObject();
        obj.put("itemId", mOfferId);
        IRequest request = RestRequest.createJsonRequestAndAction(
                UIUtils.generateRequestUrl("/user/item/favorite/insert"),
                "/user/item/favorite/insert", Status.class, null,
                obj.toJSONString(), false,
                false);
        request.setMethod("POST");
        HttpClientService.asynExt(request, mUICallBack);
    }

    /**
     * The URL is RequestURLDef.ITEM with the id appended, so id 123 adds "123". It is sent as POST
     * with no body, and isRefresh maps straight onto setUseCache.
     */
    private void doGetData(boolean isRefresh) {
        IRequest iRequest = new JSONRequest(
                UIUtils.generateRequestUrl(RequestURLDef.ITEM + mOfferId), null, false);
        iRequest.setMethod("POST");
        iRequest.setUseCache(isRefresh);
        HttpClientService.asyn(iRequest, mGetDetailRunnable);
    }

    @Override
    public String getTrackingCategory() {
        return "/宝贝详情";
    }

    /**
     * Returns the position stored by newInstance; Bundle.getInt gives 0 when the key is absent.
     */
    public int getPosition() {
        return this.getArguments().getInt(ConstDef.INTENT_EXTRA_POSITION);
    }

    /**
     * Registers the shared listener before the dialog opens, so the auth and publish callbacks
     * from whichever platform is chosen already find it. Later calls skip creation and only show
     * the dialog.
     */
    private void showMediaSelectorDialog() {
        if (mQQShareListener == null) {
            mQQShareListener = new ShareListener() {

                @Override
                public void onAuthSucceed(String platformName) {
                    // After QQ authorization, an int is saved to the share preferences and the
                    // item's title and picture are published. After Weixin authorization, the same
                    // message goes out through the Weixin operator. Both read mItem when the
                    // callback fires.
                    if ("QQ".equals(platformName)) {
                        mPreferences.edit().putInt("QQZone", 4).commit();
                        ((OfferPreviewActivity) mActivity).getQQOperator().publishMessage(
                                ShareActivity.buildShareMessage(mActivity, mItem.getTitle(), mItem.getPicUrl(), mItem.getPicUrl()));
                    } else if ("WeiXin".equals(platformName)) {
                        ((OfferPreviewActivity) mActivity).getWeiXinOperator().publishMessage(
                                ShareActivity.buildShareMessage(mActivity, mItem.getTitle(), mItem.getPicUrl(), mItem.getPicUrl()));
                    }
                }

                @Override
                public void onAuthFail(String platformName) {
                    // Only the platform names tested here produce a toast; any other name is
                    // ignored.
                    if (platformName.equals("QQ")) {
                        showToastOnUIThread(R.string.share_qq_auth_fail);
                    }
                }

                @Override
                public void onPublishSucceed(String platformName) {
                    // A successful WeiXinFriend publish shows no toast.
                    if (platformName.equals("QQ")) {
                        showToastOnUIThread(R.string.share_qq_publish_succeed);
                    } else if(platformName.equals("WeiXinFriend")){
                    }
                }

                @Override
                public void onPublishFail(String platformName) {
                    if (platformName.equals("QQ")) {
                        showToastOnUIThread(R.string.share_qq_publish_fail);
                    } else if (platformName.equals("WeiXinFriend")) {
                        showToastOnUIThread(R.string.share_weixin_publish_fail);
                    }
                }

                @Override
                public void onCancelAuth(String platformName) {
                    // Toasts go through showToastOnUIThread, which posts to the main thread and
                    // drops the toast when no activity is attached.
                    if ("QQ".equals(platformName)) {
                        showToastOnUIThread(R.string.share_qq_auth_cancel);
                    }

                }

            };
            QqEvents.addShareListener(mQQShareListener);
            WeixinEvents.addShareListener(mQQShareListener);
        }

        ShareSelectorDialog dialog = new ShareSelectorDialog(this);
        dialog.show(getFragmentManager(), "ShareSelectorDialog");
    }

    @Override
    public void onMediaSelected(int tag) {
        // Tags come from the share dialog; 4, 2 and 5 are handled and any other tag does nothing.
        switch (tag) {
            case 4: // weibo
                // When not yet authorized this tap only starts authorization; the message is
                // published on a later tap once authorization holds.
                if (!((OfferPreviewActivity) mActivity).getWeiboOperator().isAuthorized()) {
                    ((OfferPreviewActivity) mActivity).getWeiboOperator().authorize();
                } else {
                    ((OfferPreviewActivity) mActivity).getWeiboOperator().publishMessage(
                            ShareActivity.buildShareMessage(mActivity, mItem.getTitle(), mItem.getPicUrl(), mItem.getPicUrl()));
                }
                break;
            case 2: // wechat
                // The not-installed note is only a warning; the thumbnail load and the publish
                // still go ahead.
                if (!((OfferPreviewActivity) mActivity).getWeiXinOperator().isAuthorized()) {
                    ToastEx.show(mActivity, R.string.share_uninstall_weixin_note);
                }

                // Fetches the picture at a 100 by 100 target and publishes only from
                // onLoadingComplete, so a failed or cancelled load sends nothing.
                ImageLoader.getInstance().loadImage(mItem.getPicUrl(), new ImageSize(
                        100, 100), new ImageLoadingListener(){

                            @Override
                            public void onLoadingStarted(String imageUri, View view)
                            {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason)
                            {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                    Bitmap loadedImage)
                            {
                                ShareMessage message = ShareActivity.buildShareMessage(mActivity, mItem.getTitle(), mItem.getPicUrl(), mItem.getPicUrl());
                                // The thumbnail is attached as JPEG bytes produced by
                                // bitmapToJPEGBytes.
                                message.setThumbImage(bitmapToJPEGBytes(loadedImage));
                                ((OfferPreviewActivity) mActivity).getWeiXinOperator().publishMessage(
                                        message);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view)
                            {
                            }});
                break;
            case 5: // wechat friends
                // Same flow as the branch above, but both the check and the publish use the friend
                // operator.
                if (!((OfferPreviewActivity) mActivity).getWeiXinFriendOperator().isAuthorized()) {
                    ToastEx.show(mActivity, R.string.share_uninstall_weixin_note);
                }

                ImageLoader.getInstance().loadImage(mItem.getPicUrl(), new ImageSize(
                        100, 100), new ImageLoadingListener(){

                            @Override
                            public void onLoadingStarted(String imageUri, View view)
                            {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason)
                            {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                    Bitmap loadedImage)
                            {
                                ShareMessage message = ShareActivity.buildShareMessage(mActivity, mItem.getTitle(), mItem.getPicUrl(), mItem.getPicUrl());
                                message.setThumbImage(bitmapToJPEGBytes(loadedImage));
                                ((OfferPreviewActivity) mActivity).getWeiXinFriendOperator().publishMessage(
                                          message);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view)
                            {
                            }});
                break;
        }
    }

    /**
     * Compresses at quality 100 into memory. ByteArrayOutputStream's flush and close do nothing,
     * so the result is whatever compress wrote.
     */
    private static byte[] bitmapToJPEGBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] result = null;
        try {
            baos.flush();
            result = baos.toByteArray();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Posts the toast to the main thread from any caller thread; with no attached activity the
     * toast is dropped.
     */
    private void showToastOnUIThread(final int textRes) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastEx.show(mActivity, textRes, Toast.LENGTH_LONG);
                }
            });
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Each tab shows its child fragment, resets all three buttons to the normal style, then
        // highlights the tapped one with its left, middle or right drawable. The reset must run
        // before the highlight or it would undo it.
        switch (v.getId()) {
            case R.id.product_detail:
                replaceFragment(OfferDetailFragment.TAG);
                clearSelection();
                mProductDetail.setBackgroundResource(R.drawable.choose_left);
                mProductDetail.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.user_comments:
                replaceFragment(UserCommentFragment.TAG);
                clearSelection();
                mUserComment.setBackgroundResource(R.drawable.choose_mid);
                mUserComment.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.category_hot:
                replaceFragment(SameHotFragment.TAG);
                clearSelection();
                mCategoryHot.setBackgroundResource(R.drawable.choose_right);
                mCategoryHot.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                break;
        }
    }

    private void replaceFragment(String pageType){
        // Reuses a cached fragment for the tag and creates one for this offer only when none is
        // cached. It then hands the fragment to the base class's replaceFragment with the content
        // container.
        mContentFragment = (BaseFragment) getCachedFragment(pageType);
        if(mContentFragment == null && pageType.equals(UserCommentFragment.TAG)){
            mContentFragment = UserCommentFragment.newInstance(mOfferId);
        } else if (mContentFragment == null && pageType.equals(OfferDetailFragment.TAG)){
            mContentFragment = OfferDetailFragment.newInstatnce(mOfferId);
        } else if (mContentFragment == null && pageType.equals(SameHotFragment.TAG)){
            mContentFragment = SameHotFragment.newInstance(mOfferId);
        }
        replaceFragment(R.id.content, mContentFragment, pageType, false);
    }

    /**
     * Restores the unselected drawable and text colour on all three tab buttons, matching each
     * one's left, middle or right position.
     */
    private void clearSelection(){
        mUserComment.setBackgroundResource(R.drawable.choose_bg_mid_detail);
        mProductDetail.setBackgroundResource(R.drawable.choose_bg_left_detail);
        mCategoryHot.setBackgroundResource(R.drawable.choose_bg_right_detail);
        mUserComment.setTextColor(getResources().getColor(R.color.detail_tab_title_normal));
        mProductDetail.setTextColor(getResources().getColor(R.color.detail_tab_title_normal));
        mCategoryHot.setTextColor(getResources().getColor(R.color.detail_tab_title_normal));
    }

    /**
     * Copies each item's id in list order; for example, items with ids 7 and 9 give {7, 9}. A null
     * or empty list gives null rather than an empty array.
     */
    private long[] getOfferIDs(List<Item> itemsList){
        long[] id = null;
        if(itemsList!=null && itemsList.size()>0){
            id = new long[itemsList.size()];
            int index = 0;
            for(Item item : itemsList){
                id[index ++] = item.getId();
            }
        }
        return id;
    }
}
