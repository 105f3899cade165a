/*
 * Gives fragments hosted by a BaseActivity a shared base. onCreate stores the host and its
 * application context, builds image display options, and sends an analytics screen view when a
 * subclass names a tracking category; onCreateView creates the empty-state view once. Title-bar
 * and loading/empty-state helpers work like the activity's but search inside mContentView, and the
 * state helpers fall back to getContentView. Child fragments are swapped through the child
 * fragment manager with a tag-keyed instance cache, and isExist trims the child back stack down to
 * a named entry. onDetach clears the child manager field by reflection.
 */
package com.norrotix.common.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrotix.common.widget.TCTitleView;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.FTApplication;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.dalvenix.adk.TCSettings;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseFragment extends Fragment {

	private static final String TAG = "BaseFragment";

	/**
	 * Cast from getActivity in onCreate, so the host activity must extend BaseActivity or a
	 * ClassCastException is thrown there.
	 */
	protected BaseActivity mActivity;

	protected Context mContext;

	/**
	 * Keyed by tag, and an entry is put only when its key is absent. The first fragment stored
	 * under a tag is kept, and later ones are ignored until the key is removed.
	 */
	protected Map<String, BaseFragment> mCachedFragments = new HashMap<String, BaseFragment>();
	
	protected EmptyView mEmptyView;
	
	private TCTitleView mTitleView;
	
	/**
	 * Never assigned in this class; subclasses set it, and getTitleView and the state helpers read
	 * it.
	 */
	protected View mContentView;
	
	private boolean mDisableTracking = false;
	
	protected DisplayImageOptions mDisplayImageOptions;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (BaseActivity) getActivity();
		mContext = getActivity().getApplicationContext();
		// A null or empty category skips the screen view; otherwise the category is sent as the
		// "&cd" screen-name parameter.
		if (!TextUtils.isEmpty(getTrackingCategory())) {
			EasyTracker ga = EasyTracker.getInstance(getActivity());
			ga.set("&cd", getTrackingCategory());
			ga.send(MapBuilder.createAppView().build());
		}
		// Image options
		mDisplayImageOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.default_120)
		    .showImageOnFail(R.drawable.default_120)
		    .showStubImage(R.drawable.default_120)
			.resetViewBeforeLoading(false)
			.delayBeforeLoading(100)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new SimpleBitmapDisplayer())
			.handler(new Handler())
			.build();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Built only on the first call, using the application context from onCreate. A view
		// recreated later keeps the same EmptyView and retry listener.
		if(mEmptyView == null){
			View.OnClickListener mRetryListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doRetryAction();
				}
			};
			mEmptyView = new EmptyView(mContext, inflater, mRetryListener);
		}
		// The base Fragment returns no view here; subclasses supply their own layout.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	

	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The state helpers use this when mContentView is still null; if it returns null, they return
	 * without doing anything.
	 */
	protected abstract View getContentView();
	
	protected TCTitleView getTitleView() {
		// Neither check throws: each one only builds an exception so its stack trace can be logged
		// in debug builds.
		if (mContentView == null) {
			RuntimeException e = new NullPointerException(
					"Fragment content view is not initialized!");
			if (TCSettings.isDebug()) {
				Log.e(TAG, "getTitleView error:", e);
			}
		}
		if (mTitleView == null) {
			// Cached after the first successful lookup, so a later change to mContentView does not
			// refresh it.
			mTitleView = (TCTitleView) mContentView.findViewById(R.id.titlebar);
		}
		if (mTitleView == null) {
			RuntimeException e = new NullPointerException(
					"Please include TCTitleView to your content view!");
			if (TCSettings.isDebug()) {
				Log.e(TAG, "getTitleView error:", e);
			}
		}
		return mTitleView;
	}
	
	public void setTitleVisibility(int visibility) {
		getTitleView().setVisibility(visibility);
	}
	public void setTitleName(String title) {
		getTitleView().setTitle(title);
	}
	
	public void setLButtonText(String text){
		getTitleView().setLButtonText(text);
	}
	public void setLButtonBackground(int resId){
		getTitleView().setLButtonBackground(resId);
	}
	
	public void setRButtonBackground(int resId){
		getTitleView().setRButtonBackground(resId);
	}
	public void setRButtonText(String text){
		getTitleView().setRButtonText(text);
	}

	public void setTitleName(int title) {
		getTitleView().setTitle(FTApplication.getInstance().getString(title));
	}
	
	public void setLButtonOnClickListener(View.OnClickListener listener){
		getTitleView().setLButtonOnClickListener(listener);
	}

	public void setRButtonOnClickListener(View.OnClickListener listener) {
		getTitleView().setRButtonOnClickListener(listener);
	}
	
	/**
	 * Follows the activity's holder layout: child 0 is the loading indicator and is made visible,
	 * and any child 1 is removed. The progress image's animated background is started first.
	 */
	protected void setLoadingView(){
		// Returns only if both are null. If mContentView is still null, the view from
		// getContentView() is used for the lookups.
		View contentView = mContentView != null ? mContentView : getContentView();
		if (contentView == null) {
			return;
		}
		LinearLayout parent = (LinearLayout) contentView.findViewById(R.id.loadableListHolder);
		ImageView loadImage = (ImageView) contentView.findViewById(R.id.loadProgress);
		AnimationDrawable animation = (AnimationDrawable) loadImage.getBackground();
		animation.start();
		if (parent == null) {
			RuntimeException e = new NullPointerException(
					"Please include empty_loading.xml to your content view!");
			if (TCSettings.isDebug()) {
				Log.e(TAG, "setLoadingView error.", e);
			}
		} else {
			if (parent.getChildCount() > 1) {
				parent.removeViewAt(1);
			}
			if (parent.getChildAt(0) != null) {
				parent.getChildAt(0).setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Removes any child 1 and hides child 0, so neither the loading indicator nor an empty view
	 * stays visible.
	 */
	protected void removeLoadingEmptyView(){
		View contentView = mContentView != null ? mContentView : getContentView();
		if (contentView == null) {
			return;
		}
		LinearLayout parent = (LinearLayout) contentView.findViewById(R.id.loadableListHolder);
		if (parent == null) {
			RuntimeException e = new NullPointerException(
					"Please include empty_loading.xml to your content view!");
			if (TCSettings.isDebug()) {
				Log.e(TAG, "removeLoadingEmptyView error.", e);
			}
		} else {
			if (parent.getChildCount() > 1) {
				parent.removeViewAt(1);
			}
			if (parent.getChildAt(0) != null) {
				parent.getChildAt(0).setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Hides the loading child, drops any previous child 1, then appends view; a null view only
	 * clears both states.
	 */
	public void setEmptyView(View view) {
		View contentView = mContentView != null ? mContentView : getContentView();
		if (contentView == null) {
			return;
		}
		LinearLayout parent = (LinearLayout) contentView.findViewById(R.id.loadableListHolder);
		if (parent == null) {
			RuntimeException e = new NullPointerException(
					"Please include empty_loading.xml to your content view!");
			if (TCSettings.isDebug()) {
				Log.e(TAG, "setEmptyView error.", e);
			}
		} else {
			View cv = parent.getChildAt(0);
			if (cv != null) {
				cv.setVisibility(View.GONE);
			}
			if (parent.getChildCount() > 1) {
				parent.removeViewAt(1);
			}
			if (view != null) {
				// Detached from any current parent first, because ViewGroup.addView throws
				// IllegalStateException for a view that already has one.
				ViewGroup parentViewGroup = (ViewGroup) view.getParent();
				if (parentViewGroup != null) {
					parentViewGroup.removeView(view);
				}
				parent.addView(view);
			}
		}
	}

	/**
	 * Replaces whatever sits in viewId in the child manager, using a fade transition, and caches
	 * the fragment under tag if that tag is free. Any exception is printed instead of propagated,
	 * including the ClassCastException for a fragment that is not a BaseFragment, and in that case
	 * the transaction is not committed.
	 */
	protected void replaceFragment(int viewId, Fragment fragment, String tag,
			boolean isBack) {
		try {
			FragmentTransaction ft = getChildFragmentManager()
					.beginTransaction();
			ft.replace(viewId, fragment, tag);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			if (isBack) {
				ft.addToBackStack(tag);
			}
			if (!mCachedFragments.containsKey(tag)) {
				mCachedFragments.put(tag, (BaseFragment) fragment);
			}
			ft.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加fragment
	 * 
	 * @param fragment
	 */
	public void addFragment(int id, Fragment fragment, String tag, boolean isBack) {
		// Removing an already-added instance in the same transaction lets it be added again under
		// the given container and tag. Unlike replaceFragment, nothing is cached.
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		if (fragment.isAdded()) {
			ft.remove(fragment);
		}
		ft.add(id, fragment, tag);
		if (isBack) {
			ft.addToBackStack(tag);
		}
		ft.commit();
	}
	
	protected BaseFragment getCachedFragment(String key) {
		// Returns null for an unknown key.
		return mCachedFragments.containsKey(key) ? mCachedFragments.get(key)
				: null;
	}

	protected void putCachedFragment(String key, BaseFragment fragment) {
		if (!mCachedFragments.containsKey(key)) {
			mCachedFragments.put(key, fragment);
		}
	}

	protected void clearCachedFragments() {
		mCachedFragments.clear();
	}

	protected void removeCachedFragment(String key) {
		if (mCachedFragments.containsKey(key)) {
			mCachedFragments.remove(key);
		}
	}

	protected void doRetryAction() {
	}

	/** 子类实现重写此方法 主要用于加载dialog */
	public Dialog onCreateDialog(int id) {
		return null;
	}
	
	public boolean isExist(String name) {
		// Searches the child back stack from the bottom for the first entry called name. If one is
		// found with entries above it, it pops from the next entry inclusive, leaving the found
		// entry on top: with stack A, B, C and name A, it queues a pop of B and C and returns
		// true. An absent name leaves the stack as it is and returns false, and name must not be
		// null once the stack has entries.
		boolean isExist = false;
		int count = 0;
		try {
			// The count, the entries read and the pops all use the child manager.
			count = getChildFragmentManager().getBackStackEntryCount();
		} catch (Exception e) {
			// If reading the count fails, count stays 0, so the method returns false without
			// touching the stack.
			e.printStackTrace();
		}
		for (int i = 0; i < count; i++) {
			FragmentManager.BackStackEntry entry = getChildFragmentManager().getBackStackEntryAt(i);
			if (name.equals(entry.getName())) {
				isExist = true;
				if ((i + 1) < count) {
					getChildFragmentManager().popBackStack(
							getChildFragmentManager().getBackStackEntryAt(i + 1)
									.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
				break;
			}
		}
		return isExist;
	}


	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Sets the support Fragment's private mChildFragmentManager field to null after
			// detach, so getChildFragmentManager creates a new manager if this fragment is
			// attached again. A missing or inaccessible field is rethrown as a RuntimeException.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}


	// Override this function to specific GA tracking category
	public String getTrackingCategory() {
		// Returning null or an empty string skips the screen view sent in onCreate.
		return null;
	}
	

	// disable GA tracking
	public void disableTracking(boolean disableTracking) {
		this.mDisableTracking = disableTracking;
	}
}
