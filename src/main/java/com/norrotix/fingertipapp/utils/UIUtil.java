/*
 * Static UI helpers: a one-time guide overlay controlled by a preference flag, showing and hiding
 * the soft keyboard, and shared image-loader display options.
 */
package com.norrotix.fingertipapp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.norrotix.common.widget.FloatingBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.dalvenix.adk.CommonPreferences;

public class UIUtil {

    /**
     * 功能的使用介绍
     * @param context
     * @param key
     * @param targetView
     * @param guideResource
     */
	public static void inlineUserGuide(Context context, String key, View targetView, int guideResource) {
		CommonPreferences commonPreferences = CommonPreferences.getInstance(context);
		// The flag defaults to true, so the first call with a new key shows the guide; it is set
		// false right away, so later calls do nothing even before the overlay has appeared.
		boolean isFisrt = commonPreferences.getBoolean(key, true);
		if ( isFisrt ) {
			if(targetView == null){
				NullPointerException e = new NullPointerException("the targetView is null.");
			}
			ImageView iv = new ImageView(context);
			iv.setBackgroundResource(guideResource);
			final FloatingBar floatingBar = new FloatingBar(context, iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// The overlay is shown 500 ms later through a handler on the calling thread's looper,
			// anchored at the top-left of targetView.
			Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					floatingBar.showAtLocation(targetView, Gravity.LEFT|Gravity.TOP,0,0);
				}
			};
			handler.sendEmptyMessageDelayed(0, 500);
			commonPreferences.setBoolean(key, false);
		}
	}

    /**
     * 隐藏键盘
     * @param activity
     */
	public static final void hideInputKeyboard(Activity activity) {
		// Uses the focused view's window token; does nothing when no view has focus.
		if (activity.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

    /**
     * 显示键盘
     * @param activity
     */
	public static void showInputKeyboard(Activity activity) {
		if (activity.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput toggles, so a keyboard that is already visible gets hidden.
			imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	/**
	 * build DisplayImageOptions
	 *
	 * @param loadingImg
	 * @param cacheInMemory
	 * @return
	 */
	public static DisplayImageOptions buildDisplayImageOptions(int loadingImg, boolean cacheInMemory) {
		// One drawable serves for loading, empty URI and failure; disk caching is always on and
		// memory caching follows the argument. RGB_565 uses 2 bytes per pixel instead of 4,
		// loading waits 10 ms and images fade in over 300 ms. The Handler is created on the
		// calling thread, which therefore needs a Looper.
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(loadingImg)
				.showImageOnFail(loadingImg)
				.showImageOnLoading(loadingImg)
				.resetViewBeforeLoading(false)
				.delayBeforeLoading(10)
				.cacheInMemory(cacheInMemory)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300))
				.handler(new Handler())
				.build();
	}
}
