/*
 * Runs a paged, multi-column waterfall list with an optional pull-to-refresh wrapper, leaving the
 * actual data request to subclasses. ensureUi finds the list inside mContentView, adds the footer
 * and registers the touch, scroll and refresh listeners. startTask writes the page to request into
 * obj and calls doGetData; the subclass then passes the result to onTaskComplete, which fills the
 * adapter, updates the footer and moves mLoadedPage forward. onScroll calls startTask again when
 * the bottom is reached. The flags mIsNoMore, mIsNeedingClearList and mIsPullToRefreshing carry
 * state between these calls.
 */
package com.norrotix.common.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melridor.xy.domain.Page;
import com.norrotix.fingertipapp.R;
import com.handmark.pulltorefresh.library.PullRefreshListDataListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshMultiColumnListView;
import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.HashMap;
import java.util.List;

/**
 * 基础瀑布流显示fragment
 * 实现拉动显示更多商品显示功能,通过下拉刷新view
 * @param <T> 列表数据类型
 */
public abstract class BaseWaterfallFragment<T> extends BaseFragment implements PLA_AbsListView.OnScrollListener {
	/**
	 * 每页记录数
	 */
	protected static final int PAGE_SIZE = 20;

	public static final String TAG = "BaseWaterfallFragment";
	/**
	 * 保存状态使用
	 */
	private static final String KEY_IS_NO_MORE = "is-no-more";
	/**
	 * Saved with KEY_IS_NO_MORE so that paging resumes from the same page after the fragment is
	 * recreated.
	 */
	private static final String KEY_LOADED_PAGES = "loaded-pages";
	
	/**
	 * 起始页码
	 */
	protected static final int BEGIN_PAGE = 1;
    protected DisplayImageOptions mDisplayImageOptions;
    protected ProgressBar mFooterProgressBar;
    /**
     * While true, onScroll will not request another page; startTask sets it before each request,
     * and only onTaskComplete clears it.
     */
    protected boolean mIsNoMore;
    /**
     * One past the index of the last visible row, e.g. first 3 plus 5 visible gives 8.
     */
    protected int mLastVisibleCount;
    protected RelativeLayout mLayoutFooter;
    protected BaseListAdapter<T> mListAdapter;
    protected MultiColumnListView mListView;
    /**
     * Page number for the next request; onTaskComplete increments it only when more rows remain,
     * and a refresh resets it to BEGIN_PAGE.
     */
    protected int mLoadedPage;
    protected PullRefreshListDataListener mPTRListDataListener;

    protected PullToRefreshMultiColumnListView mPullToRefreshListView;
    protected TextView mTxtListFooter;
 // 数据是否不分页的标识，设置为true时一次显示所有数据，默认分页显示
    protected boolean mPagingDisabled = false;
    protected HashMap<String, Object> mParams = new HashMap<String, Object>();
    /**
     * Request parameters; startTask stores the page descriptor under the "page" key, and doGetData
     * implementations can read it from here.
     */
    protected JSONObject obj = new JSONObject();
    
    // 下拉刷新view标识，如果不需要该下拉控件可以设置为false，默认显示
    private boolean mPullToRefreshEnabled = true;
    // 下拉刷新进行中标识
    private boolean mIsPullToRefreshing = false;
    // 标识需要清空已加载数据
    private boolean mIsNeedingClearList = false;
    // 加载数据的当前页
    protected int currentPage = BEGIN_PAGE;
    // 列表中第一个可见项目索引
    private int mLastFirstVisibleItem = 0;
    // 触摸位置记录
	private float lastTouchX = 0;

	private float lastTouchY = 0;

	/**
	 * Vertical drag summed over all MOVE events and never reset, so only differences from
	 * mStartPosY matter.
	 */
	private float posX = 0;

	private float posY = 0;
	// 距离上次点击的位置移动距离的记录
	private int lastMoveDistance = 0;

	/**
	 * Baseline for measuring a drag; ACTION_UP and ACTION_CANCEL compare posY against it.
	 */
	private float mStartPosY = 0;
	// 是否滑动超过规定像素
	private boolean mMoveOffsetReached = false;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mLoadedPage = BEGIN_PAGE;
        // Starts as true so that scrolling cannot start a request before the first response has
        // set the real paging state.
        mIsNoMore = true;
        if (savedInstanceState != null) {
        	mIsNoMore = savedInstanceState.getBoolean(KEY_IS_NO_MORE, true);
            mLoadedPage = savedInstanceState.getInt(KEY_LOADED_PAGES, BEGIN_PAGE);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean(KEY_IS_NO_MORE, mIsNoMore);
            outState.putInt(KEY_LOADED_PAGES, mLoadedPage);
        }
    }
	
	/**
	 * Requires mContentView to contain R.id.waterfall_list, and the view type there must match
	 * mPullToRefreshEnabled, so call setPullToRefreshEnabled before this.
	 */
	protected void ensureUi() {
		mLayoutFooter = (RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.list_footer, null, false);
		mTxtListFooter = (TextView)mLayoutFooter.findViewById(R.id.txt_footer);
		mFooterProgressBar = (ProgressBar)mLayoutFooter.findViewById(R.id.footer_progress);
		
		if(mPullToRefreshEnabled){
        	mPullToRefreshListView = (PullToRefreshMultiColumnListView)mContentView.findViewById(R.id.waterfall_list);
			mListView = mPullToRefreshListView.getRefreshableView();
			mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
		} else {
			mListView = (MultiColumnListView)mContentView.findViewById(R.id.waterfall_list);
		}
		// The footer is added as a non-selectable row; onTaskComplete later uses it for the
		// loading text and count text.
		mListView.addFooterView(mLayoutFooter, null, false);
		mListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				// 按下点击屏幕,取得下坐标位置
				case MotionEvent.ACTION_DOWN: {

					float x = event.getX();
					float y = event.getY();

					// The baseline moves only on the first gesture or after a gesture that passed
					// the threshold, so short drags add up: drags of -100 and then -80 give -180
					// on the second release, which fires onOneItemScrollUp.
					if (posY == 0
							|| (posY != 0 && mMoveOffsetReached == true)) {
						mStartPosY = posY;
					}

					lastTouchX = x;
					lastTouchY = y;
					break;
				}
				case MotionEvent.ACTION_MOVE: {

					float x = event.getX();
					float y = event.getY();

					float dx = x - lastTouchX;
					float dy = y - lastTouchY;
					posX = posX + dx;
					posY = posY + dy;

					lastTouchX = x;
					lastTouchY = y;
					break;
				}
				// 手指抬起或者手势被取消,此时判断移动距离是否超过150像素
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL: {
					lastMoveDistance = (int) (posY - mStartPosY);
					if (mPTRListDataListener != null
							&& lastMoveDistance < -150) {
						// 向上滑动超过150
						mPTRListDataListener.onOneItemScrollUp();
						mMoveOffsetReached = true;
					} else if (mPTRListDataListener != null
							&& lastMoveDistance > 150) {
						// 向下滑动超过150
						mPTRListDataListener.onOneItemScrollDown();
						mMoveOffsetReached = true;
					} else {
						mMoveOffsetReached = false;
					}
					break;
				}
				}
				// Returning false leaves the event unconsumed, so the list still scrolls normally.
				return false;
			}
		});
		
		mListView.setOnScrollListener(this);
		// Shows one placeholder image while loading, for an empty URI and on failure. Images are
		// cached in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of 4.
		mDisplayImageOptions  = new DisplayImageOptions.Builder()
	    .showImageForEmptyUri(R.drawable.default_158)
		.showImageOnFail(R.drawable.default_158)
		.showStubImage(R.drawable.default_158)
		.resetViewBeforeLoading(false)
		.delayBeforeLoading(100)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new SimpleBitmapDisplayer())
		.handler(new Handler())
		.build();
	}
	
	protected int getMinCount() {
		return 1;
	}
	
    /**
     * Hides the whole footer and also clears its progress bar and text.
     */
    protected void hideFooter() {
        mFooterProgressBar.setVisibility(View.GONE);
        mTxtListFooter.setText("");
        mLayoutFooter.setVisibility(View.GONE);
    }

    protected void showFooter() {
    	mFooterProgressBar.setVisibility(View.VISIBLE);
        mTxtListFooter.setText("");
        mLayoutFooter.setVisibility(View.VISIBLE);
    }

	@Override
	public void onScroll(PLA_AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Scroll callbacks can arrive after the fragment has been detached; in that case they are
		// ignored.
		if(getActivity() == null)
			return;
		// Fires on every scroll callback, not only on a change, so listeners must tolerate
		// repeated calls.
		if (firstVisibleItem > 0 && mPTRListDataListener != null) {
			// 第一个Item已滚出屏幕
			mPTRListDataListener.onFirstItemGone();
		} else {
			if (mPTRListDataListener != null) {
				mPTRListDataListener.onFirstItemVisibale();
			}			
		}
		
		mLastFirstVisibleItem = firstVisibleItem;
		mLastVisibleCount = firstVisibleItem + visibleItemCount;
		// Loads the next page when more exist, the first row is off screen and the last row
		// (footer included) is visible, e.g. first 4 + 6 visible == total 10, but not while a
		// pull-to-refresh is running. startTask sets mIsNoMore at once, so further scroll events
		// do not send the request again.
		if (!mIsNoMore && firstVisibleItem > 0
				&& (firstVisibleItem + visibleItemCount == totalItemCount)
				&& !isPullToRefreshing()) {
			startTask(false);		
		}
	}

	@Override
	public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
		
	}
    
	/**
	 * Returns null when the fragment is not attached or count is 0; otherwise fills
	 * R.string.count_hint with count.
	 */
	protected String buildListCountPrompt(int count) {
		String prompt = null;
		if (mActivity != null && isAdded() && count != 0) {
			prompt = String.format(mActivity.getString(R.string.count_hint),
					count);
		}
		return prompt;
	}

	/**
	 * Replaces the adapter list on the first page and appends on later pages; returns how many
	 * rows were added, or 0 for a null or empty list.
	 */
	protected int checkUpdatedItem(
			List<T> dataList) {
		int listCnt = 0;
		if (mListAdapter != null && dataList != null && dataList.size() != 0) {
			List<T> updateList = mListAdapter.getList();
			// adapter has no data yet: set the list, otherwise append to it
			if (updateList == null || updateList.size() < 1) {
				mListAdapter.setList(dataList);
			} else {
				mListAdapter.addList(dataList);
			}
			listCnt = dataList.size();
		}
		return listCnt;
	}
    
    /**
     * Clears the adapter's selected position (-1 means none) and reports whether one was set.
     */
    public boolean resetPosition() {
    	boolean flag;
    	if(mListAdapter.getPosition() != -1) {
    		mListAdapter.setPosition(-1);
    		flag = true;
    	} else 
    		flag = false;
    	return flag;
    }
    
    /**
     * 开始加载分页数据
     * @param flag 是否从第一页开始加载
     */
	protected void startTask(boolean flag) {
		 startTask(flag, false);
	}

    /**
     * 更新当前页码和加载数据方式
     * 
     * @param isRefresh
     *            是否从第一页开始加载
     */
	protected void startTask(boolean isRefresh, boolean bUsingCache) {
		// Order matters here: a clear still pending from an earlier refresh is applied before the
		// flag is set again for this one.
		if(!mPagingDisabled) {
			// 从第一页开始加载时更新当前页为第1页
			if (isRefresh) {
				mLoadedPage = BEGIN_PAGE;
			} 
			// 页面更新数据的时候需要首先清楚所有list数据项
			if(mIsNeedingClearList) {
				clearListData();
			}
			// A reload replaces the old rows once its response arrives.
			if (isRefresh) {
				mIsNeedingClearList = true;
			}
			mIsNoMore = true;
			// 设置要请求的页码
			obj .put("page", new Page(mLoadedPage, PAGE_SIZE));
		} else {
			// Without paging, each load clears the list and shows the loading view.
			clearListData();
			setLoadingView();			
			// 该页面加载数据的过程中显示加载界面
		}
		
		// Implementations must finish by calling onTaskComplete, which is the only place mIsNoMore
		// becomes false again.
		doGetData(bUsingCache);
	}
    
	public abstract void doGetData(boolean bUsingCache);

	/**
	 * 从第一页重新加载列表内容
	 * 
	 * @param isRefresh
	 *            为false时显示footer
	 */
	public synchronized void refreshData(boolean isRefresh) {
		// When isRefresh is false the footer stays visible during the reload; startTask is always
		// called with isRefresh true.
		if (!isRefresh) {
			mLayoutFooter.setVisibility(View.VISIBLE);
		}
		startTask(true, false);
	}
	
	/**
	 * 错误界面点击重试操作
	 */
	@Override
	protected void doRetryAction() {
		// 首先remove无网络界面
		removeLoadingEmptyView();
		// Clearing before the refresh stops the retried rows from being shown on top of the old
		// ones.
		setLoadingView();
		// 重试的时候需要对列表清空，否则就会叠加显示
		mIsNeedingClearList = true;
		refreshData(true);
	}
    
    public final void onPTRRefreshComplete() {
        if(mPullToRefreshEnabled && mPullToRefreshListView != null) {
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    /** For results that carry their total as a Long (null counts as 0). */
    protected void onTaskComplete(List<T> data, Long total) {
        // intValue keeps only the low 32 bits of totals beyond the int range.
        onTaskComplete(data, total == null ? 0 : total.intValue());
    }

    /**
     * 分页数据加载完成，需要调用该方法更新listView控件标题内容
     * @param dataList 数据内容
     * @param totalCount 数据总数
     */
	protected void onTaskComplete(List<T> dataList, int totalCount) {
		// A pull-to-refresh response stops the spinner and throws away the rows shown before the
		// refresh.
		if(mPullToRefreshEnabled && isPullToRefreshing()) {
			setPullToRefreshing(false);
    		onPTRRefreshComplete();
    		// 清空原来的数据
        	clearListData();
    	} 
		// 直接移除加载标识
		else {
			removeLoadingEmptyView();
		}
		// 如果需要清空数据，直接执行该函数
		if(mIsNeedingClearList) {
			clearListData();
			mIsNeedingClearList = false;
			removeLoadingEmptyView();
		}
		
		mLayoutFooter.setVisibility(View.VISIBLE);
		// 更新显示数据
		if (dataList != null) {
			// 1.检查更新数据项
			checkUpdatedItem(dataList);
			// 2.检查footer标识
			// 不需要分页直接显示所有数据
			if(mPagingDisabled) {
				mFooterProgressBar.setVisibility(View.GONE);
				int listCnt = dataList.size();
				mTxtListFooter.setText(buildListCountPrompt(listCnt));
				mLayoutFooter.setVisibility(View.VISIBLE);
			} 
			// 需要分页显示
			else {
				int listCnt = dataList.size();
				// Stops when a page is empty or enough pages have been loaded: page 2 of total 45
				// gives 40 < 45, so paging continues with page 3; page 3 gives 60 ≥ 45, so it
				// stops.
				if(listCnt == 0 || mLoadedPage*PAGE_SIZE >= totalCount) { // no more items, disable footer
					mIsNoMore = true;
				    mFooterProgressBar.setVisibility(View.GONE);
				    String s = buildListCountPrompt(mListAdapter.getCount());
				    mTxtListFooter.setText("" + s);
				} else {
					mIsNoMore = false;
					mFooterProgressBar.setVisibility(View.VISIBLE);
					mFooterProgressBar.incrementProgressBy(1);
					mFooterProgressBar.invalidate();
					mTxtListFooter.setText(R.string.loading);
					
				    mLoadedPage++;
				} 
			}
		}
		
        // An empty adapter switches to the no-data view and stops paging; this check runs even
        // when dataList is null.
        if(mListAdapter.getCount() < 1 ) {
        	// 重置无数据显示界面为无数据状态
           mEmptyView.resetNA2NoData();
           // 没有下拉刷新控件时，设置无数据提示界面为空视图
    	   if(mPullToRefreshListView == null) {
    		   setEmptyView(mEmptyView.getView());
    	   }
           mIsNoMore = true;
           mLayoutFooter.setVisibility(View.GONE);
        }
    }
	
	/**
	 * Empties the adapter's list object in place instead of replacing it, then refreshes the list
	 * view.
	 */
	protected void clearListData() {
    	// 清除列表数组数据,并通知配置器配置数据
    	List<T> listDatas = mListAdapter.getList();
    	if(listDatas != null) {
    		listDatas.clear();
    	}
    	mListAdapter.notifyDataSetChanged();
    }

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int page) {
		currentPage = page;
	}
	
	public boolean isPullToRefreshEnabled() {
		return mPullToRefreshEnabled;
	}
	
	/**
	 * Only takes effect if called before ensureUi, which decides the list view type from this
	 * flag.
	 */
	public void setPullToRefreshEnabled(boolean bool) {
		mPullToRefreshEnabled = bool;
	}
	
	public PullRefreshListDataListener getPullRefreshListDataListener() {
		return mPTRListDataListener;
	}

	public void setPullRefreshListDataListener(PullRefreshListDataListener listener) {
		mPTRListDataListener = listener;
	}
	
	public boolean isPagingDisabled() {
		return mPagingDisabled;
	}
	
	public void setPagingDisabled(boolean bool) {
		mPagingDisabled = bool;
	}
	
	public void setLoadedPage(int pageNum) {
		mLoadedPage = pageNum;
	}
	
	public int getLoadedPage() {
		return mLoadedPage;
	}
	
	/**
	 * Synchronized together with setPullToRefreshing, so the flag is read and written under the
	 * fragment's lock.
	 */
	public synchronized boolean isPullToRefreshing() {
		return mIsPullToRefreshing;
	}
	
	public void setNeedingClearList(boolean flag) {
		mIsNeedingClearList = flag;
	}

	public synchronized void setPullToRefreshing(boolean isRefreshing) {
		mIsPullToRefreshing = isRefreshing;
	}

	/**
	 * refreshData runs before the flag is set, so onTaskComplete treats a response as a
	 * pull-to-refresh only if it arrives after onRefresh has set the flag; until then onScroll
	 * does not load more.
	 */
	private PullToRefreshBase.OnRefreshListener<MultiColumnListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<MultiColumnListView>() {
		@Override
		public void onRefresh(
				PullToRefreshBase<MultiColumnListView> refreshView) {
			refreshData(true);
			setPullToRefreshing(true);
			if (mPTRListDataListener != null) {
				mPTRListDataListener.onListRefresh();
			}
		}
	};
	
}
