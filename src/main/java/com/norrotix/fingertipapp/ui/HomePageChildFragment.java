/*
 * Shows the home feed as a waterfall list whose header holds an auto-rotating ad pager and a row
 * of three ad tiles. The first onCreateView inflates the header, builds the pager and sends one
 * POST for ad positions 2 and 3. The response to that request fills the pager slides and the
 * tiles. Item pages are requested by doGetData and handed by mResponseRunnable to the base class's
 * onTaskComplete. A Timer scheduled in onResume posts SCROLL_ACTION to resultHandler every 3000 ms
 * so the pager advances on the main thread, and onPause cancels it. Taps on list items, tiles or
 * slides open preview, detail, search or evaluation screens, using item ids or values parsed from
 * an ad URL's query string.
 */
package com.norrotix.fingertipapp.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melridor.xy.domain.Page;
import com.melridor.xy.domain.ad.AdMessage;
import com.melridor.xy.domain.ad.PositionNum;
import com.melridor.xy.domain.item.Item;
import com.melridor.xy.domain.item.Items;
import com.norrotix.common.base.BaseWaterfallFragment;
import com.norrotix.common.widget.PageIndicator;
import com.norrotix.common.widget.ToastEx;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.ui.bbs.baby.BabyEvaluationActivity;
import com.norrotix.fingertipapp.ui.offer.OfferDetailActivity;
import com.norrotix.fingertipapp.ui.offer.OfferPreviewActivity;
import com.norrotix.fingertipapp.ui.search.SearchActivity;
import com.norrotix.fingertipapp.utils.UIUtil;
import com.norrotix.fingertipapp.utils.UriPareRequestUtils;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.JSONRequest;
import com.dalvenix.adk.net.http.response.IHttpResponseRunnable;
import com.dalvenix.adk.net.http.response.UIHttpResponseRunnable;
import com.dalvenix.adk.util.DisplayUtil;
import com.dalvenix.adk.util.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Both interfaces lead to OfferPreviewActivity over the ids of every loaded item: one on a list
 * tap, the other when the preview asks for the position recorded in mLastPosition.
 */
public class HomePageChildFragment extends BaseWaterfallFragment<Item> implements
        PLA_AdapterView.OnItemClickListener, OfferPreviewActivity.OnPageScrollChangeCallback {

    public static final String TAG = HomePageChildFragment.class.getSimpleName();
    //更新图片滚动状态
    private static final int SCROLL_ACTION = 0;
    /**
     * Inflated once and added to the list as a header in ensureWaterfall; the pager, indicator and
     * ad tiles are all looked up inside it.
     */
    private View mHeadView;

    private ViewPager mViewPage;
    private PageIndicator mHomeIndicator;
    private MyViewPagerAdapter mPageAdapter;

    /**
     * Pager slides for ad position 2, kept in response order. setList hands this same list object
     * to the adapter, so the adapter sees additions here once notifyDataSetChanged runs.
     */
    private List<AdMessage> slideImageUrls = new ArrayList<AdMessage>();
    private DisplayImageOptions mPageDisplayImageOptions;
    private ImageView mAd1;
    private ImageView mAd2;
    private ImageView mAd3;

    /**
     * Created in ensureAdPager and rebuilt in onResume after onPause has cleared it, because a
     * cancelled java.util.Timer cannot schedule new tasks.
     */
    private Timer mTimer;

    /**
     * Index of the last item held before the newest page was appended. With 20 items already
     * loaded the next page sets it to 19; before the first page it is -1.
     */
    private int mLastPosition;

    /**
     * Tiles for ad position 3 in response order; only the first three are drawn, while ids are
     * gathered from all of them.
     */
    List<AdMessage> numPosition = new ArrayList<AdMessage>();

    /**
     * The argument bundle is left empty; nothing in this fragment reads it.
     */
    public static HomePageChildFragment newInstance() {
        HomePageChildFragment fragment = new HomePageChildFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPullToRefreshEnabled(true);//是否支持下拉刷新
        setNeedingClearList(true);//重新加载加载的List
        // Used only for pager slides; the three tiles use mDisplayImageOptions from the base
        // class.
        mPageDisplayImageOptions = UIUtil.buildDisplayImageOptions(R.drawable.active_default, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // On a repeated onCreateView the cached view is detached from its old parent and returned.
        // The header, pager, Timer and ad request are therefore set up once per fragment instance,
        // not once per view creation.
        if (mContentView != null) {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
            return mContentView;
        }

        mContentView =  inflater.inflate(R.layout.home_child_fragment, container, false);
        // Inflated without a parent because it becomes a list header rather than part of the
        // fragment layout.
        mHeadView = LayoutInflater.from(mContext).inflate(R.layout.home_list_head_view, null);
        ensureAdPager();
        ensureWaterfall();
        hideFooter();

        return mContentView;
    }

    @Override
    protected View getContentView() {
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        startTask(false);

    }

    private void ensureAdPager() {
        // Must run after mHeadView is inflated, since every view here is found inside the header.
        mViewPage = (ViewPager) mHeadView.findViewById(R.id.pageView);
        mHomeIndicator = (PageIndicator)mHeadView.findViewById(R.id.homeIndicator);
        mPageAdapter = new MyViewPagerAdapter(mActivity, mViewPage);
        mViewPage.setAdapter(mPageAdapter);
        mViewPage.setCurrentItem(0);
        mViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the indicator dot in step with the slide, whether the user swiped or the
                // timer moved it.
                mHomeIndicator.setActiveIndicator(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Created here but first scheduled in onResume, so the pager does not rotate before the
        // fragment is resumed.
        mTimer = new Timer();
        doAdPagerRequest();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the Timer stops rotation while paused. Clearing the field makes onResume
        // build a new one, since scheduling on a cancelled Timer throws IllegalStateException.
        mTimer.cancel();
        mTimer = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTimer != null) {
            // The first delay is 0, so the pager advances one slide as soon as the fragment
            // resumes, and then every 3000 ms.
            mTimer.scheduleAtFixedRate(new ExecuteTask(), 0, 3000);
        } else {
            mTimer = new Timer();
            mTimer.scheduleAtFixedRate(new ExecuteTask(), 0, 3000);
        }
    }

    /****************************Ad **********************************************/
    IHttpResponseRunnable mAdResponseRunnable = new UIHttpResponseRunnable<List<AdMessage>>() {

        @Override
        protected List<AdMessage> onParse(byte[] data) {
            // fastjson parses the body as a JSON array of AdMessage, decoded with the platform
            // default charset. A null body is passed on as null.
            return data == null? null:
                    JSON.parseArray(new String(data), AdMessage.class);
        }

        @Override
        protected void onUISuccess(List<AdMessage> message) {
            removeLoadingEmptyView();
            if (!message.isEmpty()) {
                int count = message.size();
                for (int i = 0; i < count; i++) {
                    if (message.get(i).getPositionId() == 2) {
                        AdMessage adMessage = new AdMessage();
                        adMessage.setPic(message.get(i).getPic());
                        adMessage.setWidth(message.get(i).getWidth());
                        adMessage.setHigh(message.get(i).getHigh());
                        adMessage.setUrl(message.get(i).getUrl());
                        slideImageUrls.add(adMessage);
                    } else if (message.get(i).getPositionId() == 3) {
                        AdMessage adMessage = new AdMessage();
                        adMessage.setPic(message.get(i).getPic());
                        adMessage.setWidth(message.get(i).getWidth());
                        adMessage.setHigh(message.get(i).getHigh());
                        adMessage.setUrl(message.get(i).getUrl());
                        numPosition.add(adMessage);
                    }
                }

                mPageAdapter.setList(slideImageUrls);
                // The dots are sized from the adapter count after setList, so there is one dot per
                // slide.
                mHomeIndicator.InitIndicator(mPageAdapter.getCount());
                mPageAdapter.notifyDataSetChanged();

                ensureAd(numPosition);
            }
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
            // When items are already shown, the failure goes into the footer text instead of
            // covering the list. Only an empty list gets the full-screen no-network view.
            if (mListAdapter.getCount() > 0) {
                mFooterProgressBar.setVisibility(View.GONE);
                mTxtListFooter.setText(R.string.network_abnormal_status_no_network);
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
            // Same split as a network error, using the timeout text for the footer and the
            // error-data view for an empty list.
            if (mListAdapter.getCount() > 0) {
                mFooterProgressBar.setVisibility(View.GONE);
                mTxtListFooter.setText(R.string.network_abnormal_status_timeout);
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
            // Any other request error replaces the loading view with the error-data empty view.
            removeLoadingEmptyView();
            setEmptyView(mEmptyView.getView());
            mEmptyView.resetNA2ErrorData();
            onPTRRefreshComplete();
        }
    };

    /**
     * One POST asks for positions 2 and 3, the ids onUISuccess sorts by. The second number of each
     * PositionNum is sent as given.
     */
    private void doAdPagerRequest() {
        JSONObject obj = new JSONObject();
        List<PositionNum> nums = new ArrayList<>();
        nums.add(new PositionNum(2, 5));
        nums.add(new PositionNum(3, 3));
        obj.put("positions", nums);
        IRequest request = new JSONRequest(UIUtils.generateRequestUrl("/ad/positionId"),
                obj.toJSONString(), false);
        request.setMethod("POST");
        HttpClientService.asyn(request, mAdResponseRunnable);
    }

    /**
     * Receives the position-3 tiles from onUISuccess. It draws and sizes the first three, then
     * binds all three tile clicks to one id list.
     */
    private void ensureAd(List<AdMessage> numPoistion) {
        mAd1 = (ImageView) mHeadView.findViewById(R.id.ad1);
        mAd2 = (ImageView) mHeadView.findViewById(R.id.ad2);
        mAd3 = (ImageView) mHeadView.findViewById(R.id.ad3);

        // With fewer than three tiles the images and sizes stay as the layout defines them, but
        // the click listeners are still bound below.
        if (numPoistion.size() >= 3) {
            ImageLoader.getInstance().displayImage(numPoistion.get(0).getPic(), mAd1, mDisplayImageOptions);
            ImageLoader.getInstance().displayImage(numPoistion.get(1).getPic(), mAd2, mDisplayImageOptions);
            ImageLoader.getInstance().displayImage(numPoistion.get(2).getPic(), mAd3, mDisplayImageOptions);

            // Each tile is a third of the screen wide, and its height keeps the first tile's
            // aspect ratio. For a 1080 px screen and a 300x200 ad: 1080/3 = 360, 360*200 = 72000,
            // 72000/300 = 240 px. The integer division runs left to right. A width of 0 throws
            // ArithmeticException.
            int high = DisplayUtil.getScreenWidth() / 3 * numPoistion.get(0).getHigh() / numPoistion.get(0).getWidth();
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(DisplayUtil.getScreenWidth() / 3, high);
            // All three tiles share this one params object and so get equal size and weight.
            layout.weight = 1;
            mAd1.setLayoutParams(layout);
            mAd2.setLayoutParams(layout);
            mAd3.setLayoutParams(layout);

        }
        // Every query value of every tile URL is parsed as a long, in tile order, into one id
        // list. Values that are not numbers are skipped.
        List<Long> list = new ArrayList<Long>();
        int count = numPoistion.size();
        for (int i = 0; i < count; i++) {
            Map<String, String> mapRequest = UriPareRequestUtils.URLRequest(numPoistion.get(i).getUrl());
            for (String key:mapRequest.keySet()){
                String inputStr = mapRequest.get(key);
                long temp;
                try {
                    temp = Long.parseLong(inputStr);
                } catch (NumberFormatException e) {
                    continue;
                }
                list.add(temp);
            }
        }

        // The boxed ids are copied into the primitive array that OfferPreviewActivity takes.
        long[] numlist = new long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            numlist[i] = list.get(i);
        }

        // Tile i opens the preview at index i of the id list. That index names tile i's own offer
        // only when each tile URL holds exactly one numeric query value.
        mAd1.setOnClickListener(new OfferDetailListener(numlist, 0));
        mAd2.setOnClickListener(new OfferDetailListener(numlist, 1));
        mAd3.setOnClickListener(new OfferDetailListener(numlist, 2));
    }

    private void ensureWaterfall() {
        // The base ensureUi must run first, because it provides mListView and the footer and empty
        // views used afterwards.
        super.ensureUi();

        // The header is added before the adapter is set and is marked not selectable, so it takes
        // list position 0 without firing item clicks.
        mListView.addHeaderView(mHeadView, null, false);
        mListAdapter = new WaterfallThumUrlAdapter(mContext);
        mListView.setAdapter(mListAdapter);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(this);
    }


    /**
     * Posts a page request for mLoadedPage with 20 items per page to /item/list. isBreath is not
     * used in building the request.
     */
    @Override
    public void doGetData(boolean isBreath) {
        JSONObject obj = new JSONObject();
        obj.put("page", new Page(mLoadedPage, 20));
        IRequest iRequest
                = new JSONRequest(UIUtils.generateRequestUrl("/item/list"), obj.toJSONString(), false);
        iRequest.setMethod("POST");
        HttpClientService.asyn(iRequest, mResponseRunnable);
    }

    IHttpResponseRunnable mResponseRunnable = new UIHttpResponseRunnable<Items>() {

        @Override
        protected Items onParse(byte[] data) {
            if (data == null) return null;
            return JSON.parseObject(data, Items.class);
        }

        @Override
        protected void onUISuccess(Items items) {
            if (items != null && items.getItems() != null) {
                // Recorded before onTaskComplete appends the new items, so it points at the last
                // old item.
                mLastPosition = mListAdapter.getCount() - 1;
                onTaskComplete(items.getItems(), items.getTotal());
            }
            // When OfferPreviewActivity has set its static flag, the flag is cleared and the
            // preview is reopened at mLastPosition, with an id list that now includes the new
            // page.
            if (OfferPreviewActivity.isOfferDetailLoader) {
                OfferPreviewActivity.isOfferDetailLoader = false;
                onPageCallback();
            }

            removeLoadingEmptyView();
        }

        @Override
        protected void handleResponseNull(String errorMsg) {
            hideFooter();
            mEmptyView.resetNA2NoDataAndTerriblySorry();
            setEmptyView(mEmptyView.getView());
        }

        @Override
        protected void handleNetworkConnectionError(String errorMsg) {
            if (mListAdapter.getCount() > 0) {
                mFooterProgressBar.setVisibility(View.GONE);
                mTxtListFooter.setText(R.string.network_abnormal_status_no_network);
                mIsNoMore = false;
                // Unlike the ad handler, a list that still has items also shows a toast on a
                // network error.
                ToastEx.show(mActivity, R.string.toast_network_tip);
            } else {
                hideFooter();
                mEmptyView.resetNA2NoNetwork();
                setEmptyView(mEmptyView.getView());
            }
        }

        @Override
        protected void handleTimeoutError(String errorMsg) {
            if (mListAdapter.getCount() > 0) {
                mFooterProgressBar.setVisibility(View.GONE);
                mTxtListFooter.setText(R.string.network_abnormal_status_timeout);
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
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        if (mListAdapter != null) {
            OfferPreviewActivity.goToThisActivity(mActivity,
                    getOfferIDs((List<Item>) mListAdapter.getList()), position - 1, this, this);
        }
    }

    @Override
    public void onPageCallback() {

        OfferPreviewActivity.goToThisActivity(mActivity,
                getOfferIDs((List<Item>) mListAdapter.getList()),
                mLastPosition, this, this);
    }

    /**
     * Returns null for a null or empty list; otherwise it returns the ids in list order.
     */
    private long[] getOfferIDs(List<Item> items) {
        long[] offerArray = null;
        if (items != null && items.size() > 0) {
            offerArray = new long[items.size()];
            int index = 0;
            for (Item item : items) {
                offerArray[index++] = item.getId();
            }
        }
        return offerArray;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Runs on the Timer's own thread. It only posts a message, so the ViewPager is changed on the
     * Handler's thread rather than here.
     */
    private class ExecuteTask extends TimerTask {
        @Override
        public void run() {
            resultHandler.sendEmptyMessage(SCROLL_ACTION);
        }
    }
    /**
     * Created with no Looper argument, so it is bound to the thread that constructs the fragment.
     * Page changes from the timer run there.
     */
    private Handler resultHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SCROLL_ACTION) {
                int cur = mViewPage.getCurrentItem();
                // Advances by one and wraps: with 5 slides the order is 0, 1, 2, 3, 4, 0. With no
                // slides the count is 0, so cur stays 0.
                if (cur < mPageAdapter.getCount() - 1) {
                    cur++;
                } else {
                    cur = 0;
                }
                mViewPage.setCurrentItem(cur);
            }
        }
    };

    public class MyViewPagerAdapter extends PagerAdapter {

        private Context mContext;
        private LayoutInflater mInflater;
        private ViewPager viewPager;
        private List<AdMessage> mUrlList;

        public MyViewPagerAdapter(Context context  , ViewPager viewPager) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);

            this.viewPager = mViewPage;
        }

        /**
         * Stores the caller's list itself rather than a copy.
         */
        public void setList(List<AdMessage> list) {
            mUrlList = list;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mUrlList != null ? mUrlList.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each slide fills the screen width, with a height taken from an ad's aspect ratio.
            // The loop leaves the size of the last ad in the list, and that size is also applied
            // to the pager itself. For example, a 1080 px screen and a 640x320 ad give 540 px.
            View view = mInflater.inflate(R.layout.home_gallery_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.homeAd);
            RelativeLayout.LayoutParams layout = null;
            if (mUrlList != null) {
                for (AdMessage image : mUrlList) {
                    int high = DisplayUtil.getScreenWidth() * image.getHigh() / image.getWidth();
                    layout = new RelativeLayout.LayoutParams(DisplayUtil.getScreenWidth(), high);
                    layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    imageView.setLayoutParams(layout);
                    ImageLoader.getInstance().displayImage(mUrlList.get(position).getPic(), imageView,
                            mPageDisplayImageOptions);
                }
                if (layout != null) {
                    mViewPage.setLayoutParams(layout);
                }
            }

            // Click behaviour is fixed by slot. Slot 0 opens the detail screen for the ad URL;
            // slots 1 and 4 open the preview for a numeric query value. Slot 2 searches for a
            // query value, and slot 3 opens the evaluation screen. If several values qualify, the
            // listener bound last in the map's iteration order wins, because each one replaces the
            // previous.
            if (position == 0) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Item item = new Item();
                        item.setItemTaobaoUrl(mUrlList.get(position).getUrl());
                        OfferDetailActivity.goToThisActivity(mActivity, item, "正品保证");
                    }
                });
            }
            else if (position == 1) {
                Map<String, String> mapRequest = UriPareRequestUtils.URLRequest(mUrlList.get(position).getUrl());
                for (String key:mapRequest.keySet()){
                    String inputStr = mapRequest.get(key);
                    long temp;
                    try {
                        temp = Long.parseLong(inputStr);
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    final long[] moffids = new long[]{temp};
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OfferPreviewActivity.goToThisActivity(mActivity, moffids, 0);
                        }
                    });
                }

            }
            else if (position ==2) {
                Map<String, String> mapRequest = UriPareRequestUtils.URLRequest(mUrlList.get(position).getUrl());
                for (final String key:mapRequest.keySet()){
                    final String inputStr = mapRequest.get(key);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SearchActivity.goToThisActivity(mActivity, inputStr, inputStr);
                        }
                    });
                }

            }
            //宝宝评
            else if (position ==3) {
                Map<String, String> mapRequest = UriPareRequestUtils.URLRequest(mUrlList.get(position).getUrl());
                for (final String key:mapRequest.keySet()){
                    String inputStr = mapRequest.get(key);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BabyEvaluationActivity.goToThisActivity(mActivity);
                        }
                    });
                }

            }
            else if (position ==4) {
                Map<String, String> mapRequest = UriPareRequestUtils.URLRequest(mUrlList.get(position).getUrl());
                for (String key:mapRequest.keySet()){
                    String inputStr = mapRequest.get(key);
                    long temp;
                    try {
                        temp = Long.parseLong(inputStr);
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    final long[] moffids = new long[]{temp};
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OfferPreviewActivity.goToThisActivity(mActivity, moffids, 0);
                        }
                    });
                }

            }

            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pages are the inflated item views themselves, so identity comparison is enough.
            return view == o;
        }
    }

    /**
     * Opens the preview over the whole id array, starting at mPosition.
     */
    private class OfferDetailListener implements View.OnClickListener {

        private long[] mOffids;
        private int mPosition;

        public OfferDetailListener(long[] offids, int position) {
            mOffids = offids;
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            OfferPreviewActivity.goToThisActivity(mActivity, mOffids, mPosition);
        }
    }

}
