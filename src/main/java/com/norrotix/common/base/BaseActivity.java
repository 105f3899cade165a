/*
 * Gives screens a shared base. onCreate prepares an inflater, an empty-state view whose retry
 * click calls doRetryAction, one set of image display options, and an analytics screen view when a
 * subclass names a tracking category. Title-bar helpers look up and cache the titlebar view.
 * Loading and empty-state helpers swap children in a holder layout, where child 0 is the loading
 * indicator and child 1 is an optional empty or error view. Lifecycle hooks report start and stop
 * to the tracker and maintain isActivie, and static helpers convert between an Intent and fragment
 * arguments.
 */
package com.norrotix.common.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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

import java.util.List;

public abstract class BaseActivity extends FragmentActivity {
	/**
	 * Declare Tag for debugging
	 */
	protected static String TAG;

	protected EmptyView mEmptyView;

	private ProgressDialog mProgressDialog;
	
	/**
	 * Set true in onResume. onStop clears it only when no process of this package is in the
	 * foreground, so it stays true while moving between this app's own screens.
	 */
	protected boolean isActivie;
	
	private TCTitleView mTitleView;
	
	protected DisplayImageOptions mDisplayImageOptions;

	protected LayoutInflater mInflater;
	
	protected Context mContext;
	
	protected Activity mActivity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = (LayoutInflater) FTApplication.getInstance().getSystemService(LAYOUT_INFLATER_SERVICE);
		View.OnClickListener retryListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doRetryAction();
			}
		};
		// The retry listener is wired once here; subclasses override doRetryAction to decide what
		// a retry click does.
		mEmptyView = new EmptyView(BaseActivity.this, mInflater, retryListener);
		
		// Initialize GA tracker
		if(!TextUtils.isEmpty(getTrackingCategory())){
			// Reached only when the subclass returns a non-empty category. The category is set as
			// the "&cd" screen-name parameter before the app view hit is sent.
			EasyTracker ga = EasyTracker.getInstance(BaseActivity.this);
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
		
		// The application context outlives this activity, so holders of mContext do not keep the
		// activity alive; mActivity gives the activity itself to code that needs one.
		mContext = this.getApplicationContext();
		mActivity = this;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so the tracker sees each visible period of this
		// screen.
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this); 
		// Checked after the tracker stop. Leaving one of this app's screens for another keeps
		// isActivie true, while sending the whole app to the background clears it.
		if(!isAppOnForeground()){
			isActivie = false;
		}
	}
	private TCTitleView getTitleView() {
		if (mTitleView == null) {
			// Looked up once and then cached, so later calls reuse this view even if the content
			// view is replaced.
			mTitleView = (TCTitleView) findViewById(R.id.titlebar);
		}
		if (mTitleView == null) {
			// The exception is built only to carry a stack trace into the debug log. It is never
			// thrown, and null is returned when the layout has no titlebar.
			RuntimeException e = new NullPointerException(
					"Please include titleview.xml to your activity content view!");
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
	public void setRButtonText(String text){
		getTitleView().setRButtonText(text);
	}

	public void setTitleName(int title) {
		getTitleView().setTitle(
				FTApplication.getInstance().getString(title));
	}

	public void setLButtonOnClickListener(View.OnClickListener listener) {
		getTitleView().setLButtonOnClickListener(listener);
	}

	public void setRButtonOnClickListener(View.OnClickListener listener) {
		getTitleView().setRButtonOnClickListener(listener);
	}

	public void setRButtonGone() {
		getTitleView().setTitleStyle(1);
	}

	public void setRButtonVisible() {
		getTitleView().setTitleStyle(3);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(!isActivie){
			isActivie = true;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Empty by default, so a retry click on mEmptyView does nothing unless a subclass overrides
	 * this.
	 */
	protected void doRetryAction() {	}

	public void openActivityOrFragment(Intent intent) {
		startActivity(intent);
	}
	
	public static Bundle intentToFragmentArguments(Intent intent) {
        Bundle arguments = new Bundle();
        if (intent == null) {
            return arguments;
        }

        final Uri data = intent.getData();
        if (data != null) {
            arguments.putParcelable("_uri", data);
        }

        final Bundle extras = intent.getExtras();
        if (extras != null) {
            arguments.putAll(intent.getExtras());
        }

        return arguments;
    }

    public static Intent fragmentArgumentsToIntent(Bundle arguments) {
        Intent intent = new Intent();
        if (arguments == null) {
            return intent;
        }

        final Uri data = arguments.getParcelable("_uri");
        if (data != null) {
            intent.setData(data);
        }

        intent.putExtras(arguments);
        intent.removeExtra("_uri");
        return intent;
    }
	/**
	 * TAG is static, so a setTAG call from any activity changes the tag that all of them log with.
	 */
	public static String getTAG() {
		return TAG;
	}

	public static void setTAG(String tAG) {
		TAG = tAG;
	}
	
	protected ProgressDialog showProgressDialog(String title, String content) {
		// The title and message are applied only when the dialog is first built. A later call
		// while it still exists shows it again with the old text.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setTitle(title);
			mProgressDialog.setMessage(content);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(true);
		}
		mProgressDialog.show();
		return mProgressDialog;
	}
	
	protected void dismissProgressDialog() {
		// The field is cleared only when the dialog was showing. A dialog the user cancelled stays
		// cached and is reused, with its old text, by the next showProgressDialog.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	
	public void setLoadingView() {
		// Starts the progress image's animated background, then makes child 0 visible as the
		// loading indicator and removes any child 1.
		LinearLayout parent = (LinearLayout) findViewById(R.id.loadableListHolder);
		ImageView loadImage = (ImageView) findViewById(R.id.loadProgress);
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
	
	// 将空白/网络异常/加载中显示在子类定义
	public void setEmptyView(View view) {
		// Hides the loading child, removes any child 1 and appends view. With only the loading
		// child left, view lands at index 1, where setLoadingView and removeLoadingEmptyView later
		// remove it.
		LinearLayout parent = (LinearLayout) findViewById(R.id.loadableListHolder);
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
			parent.addView(view);
		}
	}
	
	protected void removeLoadingEmptyView() {
		LinearLayout parent = (LinearLayout) findViewById(R.id.loadableListHolder);
		if (parent == null) {
			RuntimeException e = new NullPointerException(
					"Please include empty_loading.xml to your content view!");
			if (TCSettings.isDebug()) {
				Log.e(TAG, "removeLoadingEmptyView error.", e);
			}
		} else {
			// Clears both states: it removes the empty view at index 1 and hides the loading child
			// at index 0.
			if (parent.getChildCount() > 1) {
				parent.removeViewAt(1);
			}
			if (parent.getChildAt(0) != null) {
				parent.getChildAt(0).setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	// 程序后台运行，前台运行。
	public boolean isAppOnForeground() {
	    // Returns a list of application processes that are running on the device
	    ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
	    // The app counts as in the foreground when a running process named exactly like this
	    // package reports IMPORTANCE_FOREGROUND. A null process list or no match gives false.
	    String packageName = getApplicationContext().getPackageName();
	    boolean isOnForeground = false;
	    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
	    if(appProcesses != null){
	    	for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
		        if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
		            isOnForeground = true;
		            break;
		        }
		    }
	    }

	    return isOnForeground;
	}
	
	// Override this function to specific GA tracking category
	public String getTrackingCategory() {
		// Returning null or an empty string skips the analytics screen view sent in onCreate.
		return null;
	}
}
