/*
 * Base for paged list screens. startTask puts the page request into obj and calls the subclass's
 * doGetData, and the subclass hands results to onTaskComplete. onTaskComplete appends them to
 * mListAdapter, advances mLoadedPage and sets mIsNoMore, which decides whether scrolling to the
 * bottom asks for the next page. ensureUi must run once getContentView returns a layout holding
 * R.id.list; it builds the footer, wires pull-to-refresh, long-press, touch tracking and scroll
 * handling, and sets up image options. Pull-to-refresh and retry both restart from page 1 through
 * refreshData. The loaded page and the end-of-data flag survive through the saved instance state.
 */
package com.norrotix.common.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melridor.xy.domain.Page;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.prefs.PTRLastUpdateTimePreferences;
import com.norrotix.fingertipapp.utils.UIUtil;
import com.handmark.pulltorefresh.library.PullRefreshListDataListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.HashMap;
import java.util.List;

public abstract class BaseListFragment<T> extends BaseFragment implements
		AdapterView.OnItemClickListener {
	
	/**
	 * Bundle keys under which onSaveInstanceState stores mLoadedPage and mIsNoMore and onCreate
	 * reads them back.
	 */
	private static final String KEY_LOADED_PAGES = "loaded-pages";
	private static final String KEY_IS_NO_MORE = "is-no-more";
	protected static final int BEGIN_PAGE = 1;
	protected static final int PAGE_SIZE = 20;
	/**
	 * startTask writes the current Page under "page" here before calling doGetData.
	 */
	protected JSONObject obj = new JSONObject();
	/**
	 * onRefreshList fills this with "beginPage" and "pageSize".
	 */
	protected HashMap<String, Object> mParams = new HashMap<String, Object>();
	/**
	 * Next page to request; it starts at BEGIN_PAGE and onTaskComplete increments it only when a
	 * full page arrived and more rows remain.
	 */
	protected int mLoadedPage;
	// the last total page
	int mTotalPage;
	int mFirstVisibleItem;
	protected DisplayImageOptions mDisplayImageOptions;
	protected BaseListAdapter<T> mListAdapter;
	protected ListView mListView;
	protected ProgressBar mFooterProgressBar;
	protected TextView mTxtListFooter;
	protected RelativeLayout mLayoutFooter;
	/**
	 * While true, reaching the list bottom requests nothing; startTask sets it true so a request
	 * in flight is not repeated.
	 */
	protected boolean mIsNoMore;
	protected TextView mPageFloating;
    /*
     * this Boolean flag shows page number floating when scrolling there are thousands of items
     */    
	 private boolean mShowPageFloating = false;
	
	/**
	 * When true, ensureUi does not add the footer view to the list.
	 */
	private boolean mFragmentCached = false;

	/**
	 * whether the list paging disabled, all item are shown by one time get from server 
	 */
	protected boolean mPagingDisabled = false;
	
	/**
	 * once ture, will clear adapter and showing loading view. 
	 * this is used in retry action. 
	 */
	private boolean mIsNeedingClearList = false;
	
	/**
	 *  PullToRefreshListView for listView
	 */
	protected PullToRefreshListView mPullToRefreshListView;

	private boolean mPullToRefreshEnabled = true;
	
	// mIsPullToRefreshing records the PullToRefreshListView is being updated
	private boolean mIsPullToRefreshing = false;
	
	/**
	 * Last touch coordinates, used to turn each ACTION_MOVE into a delta.
	 */
	private float lastTouchX = 0;
	private float lastTouchY = 0;
	
    // accumulated touch move offset on the list view
	private float posX = 0;
    private float posY = 0;
    // store last item show position
    int mLastVisibleCount;
    
    // store last move Y distance
    private int lastMoveDistance = 0;
    
    /**
     * Baseline of posY for the current swipe measurement; mMoveOffsetReached records whether the
     * last gesture passed the 150 px threshold.
     */
    private float mStartPosY = 0;
    private boolean mMoveOffsetReached = false;
    
    /**
     * In the Universal Image Loader arguments, false and true mean loading continues during touch
     * scrolls and pauses during flings.
     */
    PauseOnScrollListener mPauseOnScrollListener = 
    		new PauseOnScrollListener(ImageLoader.getInstance(), false, true) {
    	 
    	 @Override
    	 public void onScrollStateChanged(AbsListView view, int scrollState) {    		 
    		 super.onScrollStateChanged(view, scrollState);
    		 // The floating page label is shown only while the list moves and is hidden once
    		 // scrolling goes idle.
    		 if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { 
    			 if(isShowPageFloating()) {
					mPageFloating.setVisibility(View.INVISIBLE);      			 
    			 }
    		 }else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
    				 || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) { 
    			 if(isShowPageFloating()) {
					mPageFloating.setVisibility(View.VISIBLE);
    			 }  
    		 }
    	 }
    	 
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			// Scroll callbacks can arrive after the fragment is detached, when mActivity-based
			// strings are unusable.
			if (getActivity() == null){
				return;
			}
			
			mFirstVisibleItem = firstVisibleItem;
			mLastVisibleCount =  firstVisibleItem+visibleItemCount;
			// This fires on every scroll callback while the first row is off screen, not just
			// once.
			if (firstVisibleItem > 0 && mPTRListDataListener != null) {
				mPTRListDataListener.onFirstItemGone();
			}
			// Loads more when the last visible row is the last item the ListView counts.
			// firstVisibleItem > 0 keeps a list that fits on one screen from triggering a load. A
			// pull-to-refresh in progress also blocks it.
			if (!mIsNoMore && firstVisibleItem > 0
					&& (firstVisibleItem + visibleItemCount == totalItemCount)
					&& !isPullToRefreshing()) {
				startTask(false);
			}
	       // compute the page currently visible, capped at the total page count
	       int curVisiblePage = (mLastVisibleCount/PAGE_SIZE)+1;
	       if(curVisiblePage > mTotalPage && mTotalPage > 0) {
	    	   curVisiblePage = mTotalPage;
	       }
	       
	       if(isShowPageFloating()) { 
	    	   String pageText = String.format(mActivity.getString(R.string.search_result_page),
	    			   curVisiblePage, mTotalPage);
	    	   mPageFloating.setText(pageText);
		   }

		}
     
     };
     
   
             
     /**
      * The flag must be set before refreshData, because startTask and onTaskComplete read it to
      * defer clearing the old rows until new ones arrive.
      */
     private PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		 
		 @Override
		 public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			 setPullToRefreshing(true);
			 refreshData(true);
			
			 if(mPTRListDataListener != null) {
				 mPTRListDataListener.onListRefresh();
			 }
		 }
	 };
	 
	  protected PullRefreshListDataListener mPTRListDataListener;

	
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
	
	/**
	 * Returns null when the fragment is detached or the count is 0; for example, 3 gives the
	 * count_hint string formatted with 3.
	 */
	protected String buildListCountPrompt(int count) {
		String countHint = null;
		if (getActivity() == null || isAdded() == false) {
			return null;
		}
		if (count != 0) {
			countHint = String.format(mActivity
					.getString(R.string.count_hint), count);
		}
		return countHint;
	}
	
	/**
	 * Needs a non-null getContentView, and setPullToRefreshEnabled and setShowPageFloating must be
	 * called before this, because they decide which views are looked up.
	 */
	protected void ensureUi() {
		if(isShowPageFloating()) {
			mPageFloating = (TextView) getContentView().findViewById(R.id.page_floating_view);
		}
		LayoutInflater inflate = LayoutInflater.from(mContext);
		// The footer is inflated without a parent so it can be added later as a non-selectable
		// list footer.
		mLayoutFooter = (RelativeLayout) inflate.inflate(R.layout.list_footer, null, false);
		mTxtListFooter = (TextView) mLayoutFooter.findViewById(R.id.txt_footer);
		mFooterProgressBar = (ProgressBar) mLayoutFooter.findViewById(R.id.footer_progress);
		// initialize PullToRefreshListView
		if (mPullToRefreshEnabled) {
			mPullToRefreshListView = (PullToRefreshListView) getContentView().findViewById(R.id.list);
			mListView = mPullToRefreshListView.getRefreshableView();
			if (mPullToRefreshListView != null && mOnRefreshListener != null) {
				mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
				long updateTime = getLastUpdateTime();
				// With no stored time (0 or less), the label shows the current time.
				if (updateTime <= 0) {
					updateTime = System.currentTimeMillis();
				}
				mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(String.format(mContext.getString(R.string.ptr_update_hint), DateUtils.formatDateTime(
	        					mContext.getApplicationContext(),
	        					updateTime,
	        					DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL)));
			}

		} else {
			mListView = (ListView) getContentView().findViewById(R.id.list);
		}
		mListView.setDivider(getResources().getDrawable(R.drawable.splitter));
		if (!isFragmentCached()) {
			mListView.addFooterView(mLayoutFooter, null, false);
		}
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View contentView, int position, long id) {
				// Returns false when there is no adapter, so the long press is not consumed.
				boolean handled = false;
				if (mListAdapter != null) {
					mListAdapter.setPosition(position);
					handled = true;
				}
				return handled;
			}
		});
		mListView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
		        float curTouchX, curTouchY;
		        float moveOffsetX, moveOffsetY;

		        // Any touch on the list hides the soft keyboard.
		        UIUtil.hideInputKeyboard(mActivity);
		        switch (action) {
		            case MotionEvent.ACTION_DOWN:
		            	curTouchX = event.getX();
		            	curTouchY = event.getY();
		            	// if user move twice
		            	if(posY == 0 || (posY != 0 && mMoveOffsetReached)) {
		            		mStartPosY = posY;
		            	}
		            	lastTouchX = curTouchX;
		            	lastTouchY = curTouchY;
		                break;
		            case MotionEvent.ACTION_UP:
		            case MotionEvent.ACTION_CANCEL:
		            	// if user move twice
		            	lastMoveDistance = (int) (posY - mStartPosY); 
		            	
						// A negative distance means the finger moved up. It needs more than 150
						// px, a visible row, and at least getMinCount() rows shown.
						if (mPTRListDataListener != null && (lastMoveDistance < -150) 
								&& (mLastVisibleCount >= 1)  && (mLastVisibleCount >= getMinCount())) {
							mPTRListDataListener.onOneItemScrollDown();
							mMoveOffsetReached = true;
		            	}else if(mPTRListDataListener != null && (lastMoveDistance > 150) ) {
							mPTRListDataListener.onOneItemScrollUp();
							mMoveOffsetReached = true;
						}else{
							mMoveOffsetReached = false;
						}
		                break;
		            case MotionEvent.ACTION_MOVE:
		            	curTouchX = event.getX();
		            	curTouchY = event.getY();
		            	moveOffsetX = curTouchX - lastTouchX; 
		            	moveOffsetY = curTouchY - lastTouchY;
		                posX += moveOffsetX;
		                posY += moveOffsetY;	                  
		            	lastTouchX = curTouchX;
		            	lastTouchY = curTouchY;				                
		                break;
		        }
		        // Returning false lets the ListView still handle the scroll and clicks itself.
		        return false;
			}
		});
		
        /*
         * in animation scrolling case, it has two states, one is FLING, the other is IDLE;
         * only in FLING will it has acceleration interpolation frequently;
         * in drag scrolling case, it has one state, TOUCH_SCROLL, with only constant speed acceleration;
         */
		
		mListView.setOnScrollListener(mPauseOnScrollListener);
		// Stub, empty-uri and failure all show the same default image; loading waits 100 ms and
		// decodes as RGB_565 to halve memory per pixel compared with ARGB_8888.
		mDisplayImageOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.hangtag_default) 
		.showImageOnFail(R.drawable.hangtag_default)
		.showStubImage(R.drawable.hangtag_default)
		.resetViewBeforeLoading(false)
		.delayBeforeLoading(100)
		.cacheInMemory(true) 
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565) 
		.displayer(new SimpleBitmapDisplayer()) 
		.handler(new Handler()) 
		.build();
	}

	/**
	 * Must fetch the page described by obj or mParams and then call onTaskComplete with the
	 * result.
	 */
	protected abstract void doGetData(boolean isForceRefresh);	
	
	/**
	 * Lowest count of shown rows before a long upward swipe reports onOneItemScrollDown;
	 * subclasses override it.
	 */
	protected int getMinCount(){
		return 0;
	}

	protected void startTask(boolean isReload) {
		startTask(isReload, false);
	}
	
	// isReload: getting data from page 1, clear old
	protected void startTask(boolean isReload, boolean isForceRefresh) {		
		// Without paging, every request clears the rows and shows the loading view. During a pull
		// refresh the old rows stay until onTaskComplete clears them.
		if (mPagingDisabled && !isPullToRefreshing()) {
			// in non-paging mode, clear listview on startTask
			clearListData();
			setLoadingView();			
		} else {
			// A reload goes back to page 1. Setting mIsNeedingClearList makes onTaskComplete drop
			// the old rows just before the new ones are added.
			if (isReload) {
				mLoadedPage = BEGIN_PAGE;
				if (mIsNeedingClearList) {
					clearListData();
				}
				mIsNeedingClearList = true;
				mLayoutFooter.setVisibility(View.GONE);
			}
			mIsNoMore = true; 
			// The Page holds mLoadedPage and PAGE_SIZE; for example, (1, 20) asks for the first 20
			// rows.
			obj.put("page", new Page(mLoadedPage, PAGE_SIZE));
		}
		
		if (mPullToRefreshEnabled) {
			// Stamps the refresh label and stored time at request time, not at completion.
			saveLastUpdateTime();
		}	
		
		doGetData(isForceRefresh);
	}

	/** For results that carry their total as a Long (null counts as 0). */
	protected void onTaskComplete(List<T> data, Long total) {
		// A null total counts as 0; intValue() narrows, so totals beyond int range wrap.
		onTaskComplete(data, total == null ? 0 : total.intValue());
	}

	// setting for no paging result data
	protected void onTaskComplete(List<T> data, int totalSize) {
		// Results of a pull refresh are page 1, so the spinner stops and the old rows are cleared
		// before appending.
		if (mPullToRefreshEnabled && isPullToRefreshing()) {
			setPullToRefreshing(false);
			onPTRRefreshComplete();
			//refresh should be as first time here, so clear all.
			clearListData();
		} else {
			removeLoadingEmptyView();
		}
		
		// Set by doRetryAction and by a reload. The list is cleared once, and the flag is reset so later pages
		// append normally.
		if (mIsNeedingClearList) {
			clearListData();
			mIsNeedingClearList = false;
			removeLoadingEmptyView();
		}
		
		mLayoutFooter.setVisibility(View.VISIBLE);
		if (data != null) {
			// Appends data to the adapter, or hands the list itself to the adapter when the
			// adapter is empty.
			checkUpdatedItem(data);
			
	    	// compute the current page		
			if (mPagingDisabled) {
				mFooterProgressBar.setVisibility(View.GONE);
				int listCnt = data.size();
				mTxtListFooter.setText(buildListCountPrompt(listCnt));
				mLayoutFooter.setVisibility(View.VISIBLE);

			}else{
				int listCnt = data.size();
					//TODO: should use getCount instead,because when paging, it have totalSize
					if (listCnt != 0 && listCnt >= PAGE_SIZE && mLoadedPage * PAGE_SIZE < totalSize) {						
						mIsNoMore = false;
						mFooterProgressBar.setVisibility(View.VISIBLE);
						mFooterProgressBar.incrementProgressBy(1);
						mFooterProgressBar.invalidate();
						mTxtListFooter.setText(R.string.loading);
						
						mLoadedPage++;
					} else { 

						mIsNoMore = true;												
						mFooterProgressBar.setVisibility(View.GONE);
						// show the real list count
						listCnt = mListAdapter.getCount();
						String s = buildListCountPrompt(listCnt);
						mTxtListFooter.setText("" + s);
					}
			}

		}
		// use mListAdapter not data, because if something wrong with server,
		// it will be empty, and also when pulltorefreshing , still old size
		if (mListAdapter.getCount() < 1) {
			if (mPullToRefreshListView != null) {
				// set theEmptyView when the listview view is empty
				mPullToRefreshListView.setEmptyView(mEmptyView.getView());
			} else{
			setEmptyView(getEmptyView());
			}
			mIsNoMore = true;
			mLayoutFooter.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Resets the shared empty view to its no-data state before returning it.
	 */
	protected ViewGroup getEmptyView() {
		mEmptyView.resetNA2NoData();
		return mEmptyView.getView();
	}
	
	protected ViewGroup getErrorCodeView() {
		return mEmptyView.getView();
	}
	
	
	/**
	 * Empties the adapter's list in place, so the list object the adapter holds stays the same; a
	 * null list only triggers the notify.
	 */
	protected void clearListData() {
		List<T> list = mListAdapter.getList();
		if (list != null) {
			list.clear();
		}
		mListAdapter.notifyDataSetChanged();
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults apply first, then any saved state replaces them.
		mLoadedPage = 1;
		mIsNoMore = true;
		
		if(savedInstanceState != null){
			mIsNoMore = savedInstanceState.getBoolean(KEY_IS_NO_MORE, true);
			mLoadedPage = savedInstanceState.getInt(KEY_LOADED_PAGES, 1);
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
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The pull-to-refresh view is created before the base class builds the content view;
		// subclasses can supply their own through onCreatePullToRefreshListView.
		if (mPullToRefreshEnabled) {
			mPullToRefreshListView = onCreatePullToRefreshListView(inflater, savedInstanceState);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * The base returns null, which ensureUi cannot use.
	 */
	@Override
	protected View getContentView() {
		// should be overridden by all listview fragment, otherwise wrong layout will be shown
		return null;
	}

	/**
	 * Returns the number of rows in data, or 0 when the adapter or data is null.
	 */
	protected int checkUpdatedItem(List<T> data) {
		int count = 0;
		if (mListAdapter != null && data != null) {
			List<T> list = mListAdapter.getList();
			if( list != null && list.size() >= 1) {
				mListAdapter.addList(data);
			} else {
				mListAdapter.setList(data);
			}
			count = data.size();
		}
		return count;
	}
	
	public boolean resetPosition() {
		boolean handled = false;
		if (mListAdapter.getPosition() != -1) {
			mListAdapter.setPosition(-1);
			handled = true;
		}
		return handled;
	}
  
    protected PullToRefreshListView onCreatePullToRefreshListView(LayoutInflater inflater,Bundle savedInstanceState) {
        return new PullToRefreshListView(getActivity());
    }
    
    public PullToRefreshListView getPullToRefreshListView() {
       // Returns null while pull-to-refresh is disabled, even if the field is set.
       return mPullToRefreshEnabled ? mPullToRefreshListView : null;
    }
    
    public void setPullToRefreshListView(PullToRefreshListView pullToRefreshListView) {
       this.mPullToRefreshListView = pullToRefreshListView;
    }

    public boolean isPullToRefreshEnabled() {
		return mPullToRefreshEnabled;
    }
    
    public void setPullToRefreshEnabled(boolean enabled) {
		mPullToRefreshEnabled = enabled;
    }

    public boolean isShowPageFloating() {
		return mShowPageFloating;
    }
    
    public void setShowPageFloating(boolean bShow) {
    	this.mShowPageFloating = bShow;
    }

    public boolean isPagingDisabled() {
		return mPagingDisabled;
    }
    
    public void setPagingDisabled(boolean disabled) {
		mPagingDisabled = disabled;
    }
    
    public PullToRefreshBase.OnRefreshListener<ListView> getOnRefreshListener() {
		return mOnRefreshListener;
    }
    
    /**
     * ensureUi registers whichever listener is set when it runs; a listener set later is not
     * registered on the view.
     */
    public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener<ListView> listener) {
		this.mOnRefreshListener = listener;
    }
    
    // ==================================PTR
    protected void onRefreshList() {
    	
		// Refreshes through mParams instead of obj; setting mIsPullToRefreshing makes
		// onTaskComplete clear the rows, and does not reset the clear flag.
		if (mPullToRefreshEnabled) {
			saveLastUpdateTime();
	        mIsPullToRefreshing = true;			
			if (!mPagingDisabled) {
				//why 2 because in this moment. view data is for page 1.
				mLoadedPage = 2;
				// BEGIN_PAGE is 1;
				mParams.put("beginPage", mLoadedPage - BEGIN_PAGE);
				mParams.put("pageSize", PAGE_SIZE);
			}

			doGetData(false);
		}
    }
     
    protected void saveLastUpdateTime() {
        // Does nothing without a pull-to-refresh view; otherwise it updates the label and stores
        // the time under getLastUpdateTimeTag().
        if (mPullToRefreshListView != null) {
        	long time = System.currentTimeMillis();
        	mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(String.format(mContext.getString(R.string.ptr_update_hint), DateUtils.formatDateTime(
					mContext.getApplicationContext(),
					time,
					DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL)));
			// tag the update flag
			PTRLastUpdateTimePreferences.getInstance(mContext).setPTRLastUpdateTime(
						getLastUpdateTimeTag(), time);
		}
    }
    
    private long getLastUpdateTime() {
        return PTRLastUpdateTimePreferences.getInstance(mContext).getPTRLastUpdateTime(getLastUpdateTimeTag());
    }

    // help method
    protected PTRLastUpdateTimePreferences.PTRLastUpdateTimeKey getLastUpdateTimeTag() {
        return PTRLastUpdateTimePreferences.PTRLastUpdateTimeKey.PTR_KEY_COMMON;
    }
    
    protected synchronized void refreshData(boolean isFromPullToRefresh) {
    	if(!isFromPullToRefresh) {
    		// Only a refresh not started by a pull shows the footer at once.
    		mLayoutFooter.setVisibility(View.VISIBLE);
    	}
    	
		saveLastUpdateTime();
		// pull to refresh should always be a clean start
		startTask(true, false);
	}

	// retry action in this list
	@Override
	protected void doRetryAction() {
		// after load retry, emptyview should be hided
		removeLoadingEmptyView();
		// Passing true keeps the footer hidden while the loading view shows; the clear flag drops
		// the failed content when results arrive.
		setLoadingView();
		mIsNeedingClearList = true;
		refreshData(true);
		
	}

	/**
	 * Stops the pull-to-refresh spinner; it is a no-op when pull-to-refresh is disabled or there
	 * is no view.
	 */
	public final void onPTRRefreshComplete() {
		if (mPullToRefreshEnabled && mPullToRefreshListView != null) {
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	public void setPullRefreshListDataListener(PullRefreshListDataListener ptrListDataListener) {
		this.mPTRListDataListener = ptrListDataListener;
	}
	
    /**
     * Synchronized so the refreshing flag reads the same from the refresh path and from callbacks.
     */
    public synchronized boolean isPullToRefreshing() {
		return mIsPullToRefreshing;
	}

	public synchronized void setPullToRefreshing(boolean isPullToRefreshing) {
		this.mIsPullToRefreshing = isPullToRefreshing;
	}
	
	public boolean isFragmentCached() {
		return mFragmentCached;
	}

	public void setFragmentCached(boolean isSearchCached) {
		this.mFragmentCached = isSearchCached;
	}
    
    /**
     * Lets callers force the next onTaskComplete to clear the rows before adding results.
     */
    public void setNeedingClearList(boolean isNeedingClearList) {
		this.mIsNeedingClearList = isNeedingClearList;
	}
}
