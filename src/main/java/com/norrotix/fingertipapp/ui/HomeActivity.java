/*
 * Runs the main screen: a bottom bar of four tabs, each swapping a fragment into
 * R.id.page_fragment and highlighting its own icon and text. onCreate builds the tabs, shows the
 * home page and starts an update check, which onPause and onDestroy later cancel or end. Back
 * presses open an exit dialog that finishes the activity only on confirmation. onNewIntent may
 * start and bind DownloadService; the connection registers a callback that finishes this activity
 * on a "finish" result, and onDestroy unbinds and stops the service when needed. Two sharing
 * operators are created on demand and receive activity results for their auth flows.
 */
package com.norrotix.fingertipapp.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrotix.common.base.BaseFragment;
import com.norrotix.common.base.BaseFragmentActivity;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.FTApplication;
import com.norrotix.fingertipapp.ui.bbs.BbsFragment;
import com.norrotix.fingertipapp.ui.search.SearchFragment;
import com.norrotix.fingertipapp.ui.usercenter.UserCenterFragment;
import com.norrotix.fingertipapp.update.DownloadService;
import com.norrotix.fingertipapp.update.ICallbackResult;
import com.norrotix.fingertipapp.update.UpdateChecker;
import com.norrotix.fingertipapp.update.UpdateDialog;
import com.dalvenix.socialsharing.common.Operator;
import com.dalvenix.socialsharing.common.ShareFactory;

/**
 * Home activity: Home, Search, BBS and User center tabs
 */
public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener ,TipsSelectorDialog.DialogSelectorListener{
	public static boolean mIsHome = true;

	private SharedPreferences mPreferences;
	/**
	 * Tab codes passed only from onClick to setTabSelection.
	 */
	private static final int HOME_TAB = 1;
	private static final int SEARCH_TAB = 2;
	private static final int BBS_TAB = 3;
	private static final int USER_CENTER_TAB = 4;
	private LinearLayout mSearchTab,mHomeTab,mUserCenterTab,mBbsTab;
	private ImageView mSearchImage,mHomeImage,mUserCenterImage,mBbsImage;
	private TextView mSearchText,mHomeText,mUserCenterText,mBbsText;
	private TipsSelectorDialog mSelectorDialog;
	private BaseFragment mFragment;
	/**
	 * isBinded tracks whether conn is currently bound, so onDestroy unbinds only a live binding.
	 */
	private boolean isDestroy=true,isBinded;
	private FTApplication app;
	/**
	 * The sharing operators stay null until their getters create them; onActivityResult forwards
	 * only to those that exist.
	 */
	private Operator mQQOperator;
	private Operator mSinaOperator;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);
		ensureUi();
		ensureHome();
		mPreferences = getSharedPreferences("GUE_PWD", MODE_PRIVATE);	
		mPreferences.getString("GUE_PWD", "NO HAVE PWD !");	
		// The update check starts on every creation; onPause and onDestroy cancel or end it
		// according to UpdateDialog.useOlderUpdated.
		UpdateChecker.getInstance(this).startCheckUpdate(true);
		// The application object is needed later by onNewIntent to ask whether a download is
		// pending.
		app=(FTApplication) getApplication();
	}

	private void ensureUi() {
		mSearchTab = (LinearLayout)findViewById(R.id.search_tab);
		mHomeTab = (LinearLayout)findViewById(R.id.home_tab);
		mUserCenterTab=(LinearLayout) findViewById(R.id.user_center_tab);
		mBbsTab=(LinearLayout) findViewById(R.id.bbs_tab);
		mSearchImage = (ImageView)findViewById(R.id.search_tab_image);
		mHomeImage = (ImageView)findViewById(R.id.home_tab_image);
		mUserCenterImage=(ImageView) findViewById(R.id.user_center_image);
		mBbsImage=(ImageView) findViewById(R.id.bbs_image);
		
		mSearchText = (TextView)findViewById(R.id.search_tab_text);
		mHomeText = (TextView)findViewById(R.id.home_tab_text);
		mUserCenterText=(TextView) findViewById(R.id.user_center_text);
		mBbsText=(TextView) findViewById(R.id.bbs_text);
		
		mSearchTab.setOnClickListener(this);
		mHomeTab.setOnClickListener(this);
		mUserCenterTab.setOnClickListener(this);
		mBbsTab.setOnClickListener(this);
		
		mSelectorDialog = new TipsSelectorDialog(this, getString(R.string.dialog_title),getString(R.string.dialog_exit));
	}

	private void ensureHome(){
		replaceFragment(HomePageFragment.TAG);
		mHomeImage.setImageResource(R.drawable.home_icon_push);
		mHomeText.setTextColor(getResources().getColor(R.color.tab_focus_text));
	}
	
	/**
	 * Looks up the fragment cached under the tag and builds a new one only when none is cached,
	 * choosing the type by matching tag; the result is placed in R.id.page_fragment under that
	 * same tag.
	 */
	private void replaceFragment(String pageType){
		mFragment = getCachedFragment(pageType); 
		if(mFragment == null && pageType.equals(HomePageFragment.TAG)){
			mFragment = HomePageFragment.newInstance();
		}else if(mFragment == null && pageType.equals(SearchFragment.TAG)){
			mFragment = SearchFragment.newInstance();
		}else if(mFragment == null && pageType.equals(BbsFragment.TAG)){
			mFragment =BbsFragment.newInstance();
		}else if(mFragment == null && pageType.equals(UserCenterFragment.TAG)){
			mFragment=UserCenterFragment.newInstatnce();
		}
		replaceFragment(R.id.page_fragment, mFragment, pageType, false);
	}
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// With the older update flow the running check is cancelled; otherwise the update dialog's
    	// removeParent is called instead.
    	if(UpdateDialog.useOlderUpdated){
	    	UpdateChecker.getInstance(this).cancelCheckUpdate();
    	}else{
    		UpdateDialog.getInstance(this).removeParent();
    	}
    }
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// startService runs before bindService, so the service stays started after this activity
		// unbinds; the binding lets conn hand the service its callback.
		if (isDestroy&&app.isDownload()) {//判读是否需要跟新
			intent = new Intent(this,DownloadService.class);
			startService(intent);
			bindService(intent, conn, BIND_AUTO_CREATE);				
		}
	}
	@Override
	public void onClick(View v) {
		// Maps each tab's view id to its tab code; any other view is ignored.
		switch (v.getId()) {
		case R.id.home_tab:
			setTabSelection(HOME_TAB);
			break;
		case R.id.search_tab:
			setTabSelection(SEARCH_TAB);
			break;
		case R.id.bbs_tab:
			setTabSelection(BBS_TAB);
			break;
		case R.id.user_center_tab:
			
			setTabSelection(USER_CENTER_TAB);
			break;

		default:
			break;
		}
	}
	private void setTabSelection(int index) {
		// All four tabs are reset to the normal icon and text colour first, so only the chosen tab
		// ends up highlighted.
		clearSelection();
		switch (index) {
		case HOME_TAB:
			replaceFragment(HomePageFragment.TAG);
			mHomeImage.setImageResource(R.drawable.home_icon_push);
			mHomeText.setTextColor(getResources().getColor(R.color.tab_focus_text));
			break;
		case SEARCH_TAB:
			mSearchImage.setImageResource(R.drawable.type_icon_push);
			mSearchText.setTextColor(getResources().getColor(R.color.tab_focus_text));
			replaceFragment(SearchFragment.TAG);
			break;
		case BBS_TAB:
			replaceFragment(BbsFragment.TAG);
			mBbsImage.setImageResource(R.drawable.bbs_icon_push);
			mBbsText.setTextColor(getResources().getColor(R.color.tab_focus_text));
			break;
		case USER_CENTER_TAB:
			
			replaceFragment(UserCenterFragment.TAG);
			mUserCenterImage.setImageResource(R.drawable.personal_icon_push);
			mUserCenterText.setTextColor(getResources().getColor(R.color.tab_focus_text));
			break;

		default:
			break;
		}
	}
	
	private void clearSelection() {
		mSearchImage.setImageResource(R.drawable.type_icon_normal);
		mHomeImage.setImageResource(R.drawable.home_icon_normal);
		mUserCenterImage.setImageResource(R.drawable.personal_icon_normal);
		mBbsImage.setImageResource(R.drawable.bbs_icon_normal);
		
		mSearchText.setTextColor(getResources().getColor(R.color.tab_normal_text));
		mHomeText.setTextColor(getResources().getColor(R.color.tab_normal_text));
		mUserCenterText.setTextColor(getResources().getColor(R.color.tab_normal_text));
		mBbsText.setTextColor(getResources().getColor(R.color.tab_normal_text));
	}
	
	@Override
	public void onBackPressed() {
		// Back never leaves directly; it shows the exit dialog, and onSelectorListener decides
		// what follows.
		mSelectorDialog.show(getSupportFragmentManager(), TipsSelectorDialog.TAG);
	}
	
	public static void goToThisActivity(Context context) {
		Intent intent = new Intent();
		// Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
		// Activity.
		if(!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.setClass(context, HomeActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onSelectorListener(String type) {
		// Only the exact string "confirm" finishes the activity; null, empty or any other value,
		// e.g. "cancel", just dismisses the dialog.
		if(TextUtils.isEmpty(type) || !type.equals("confirm")){
			mSelectorDialog.dismiss();
			return;
		}else{
			finish();
		}
			
	}
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
	    	// Each operator that exists gets the auth result before super runs, so the base class
	    	// and its fragments still receive it afterwards.
	    	if(mQQOperator!=null){
	    		mQQOperator.authCallback(requestCode, resultCode, data);
	    	}
	    	if(mSinaOperator!=null){
	    		mSinaOperator.authCallback(requestCode, resultCode, data);
	    	}
	        super.onActivityResult(requestCode, resultCode, data);

	    }
	 
	 public Operator getQQOperator() {
	 	// Created on first request and kept for the activity's lifetime, so onActivityResult
	 	// reaches the same instance that started the auth.
	 	if (mQQOperator == null) {
			mQQOperator =ShareFactory.createQQOperator(this);
	 	}
	 	return mQQOperator;
	 }

	 public Operator getSinaOperator() {
		 if (mSinaOperator == null) {
			 mSinaOperator = ShareFactory.createSinaOperator(this);
		 }
		 return mSinaOperator;
	 }

        @Override
    protected void onDestroy() {
            super.onDestroy();
            // With the older update flow the checker is ended here; unbinding happens only for a
            // live binding, since unbinding a connection that is not bound throws
            // IllegalArgumentException.
            if(UpdateDialog.useOlderUpdated){
        	UpdateChecker.getInstance(this).endCheckUpdate();
            }
    	   if(isBinded){
    		   unbindService(conn);
    	   }
    	   // The download service is stopped only when its binder reports a cancel; otherwise the
    	   // started service is left running after this activity is destroyed.
    	   if(binder!=null&&binder.isCanceled()){
    		   Intent intent = new Intent(this,DownloadService.class);
    		   stopService(intent);
    	   }
    }
	    private DownloadService.DownloadBinder binder;  
	    ServiceConnection conn = new ServiceConnection() {//如果链接成功则调用该方法  
	        @Override  
	        public void onServiceDisconnected(ComponentName name) {  
	        	// Clearing the flag makes onDestroy skip unbindService.
	        	isBinded=false;
	        }  
  
	        @Override  
	        public void onServiceConnected(ComponentName name, IBinder service) {  
	            // The cast holds only when the service returns its DownloadBinder in this process;
	            // the callback is added before start() so it is in place when the download begins.
	            binder = (DownloadService.DownloadBinder)service;  
	            isBinded=true;
		        binder.addCallback(callback);
		        binder.start();
	        }  
	    }; 
	    private ICallbackResult callback = new ICallbackResult() {
			
			@Override
			public void OnBackResult(Object result) {
				// A "finish" result from the download service closes this activity; any other
				// result is ignored.
				if ("finish".equals(result)) {
					finish();
				}
			}
		};
}
