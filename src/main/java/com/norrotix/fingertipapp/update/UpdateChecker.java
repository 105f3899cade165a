/*
 * Checks a server for a newer app version, offers the update in a dialog, downloads the package
 * and hands it to the system installer only after its signatures match the installed app. One
 * shared instance is used: getInstance binds it to the current activity, startCheckUpdate either
 * installs an already downloaded package or posts the current version to the server, and
 * responseRunnable stores the reply and posts mShowUpdate to the UI thread. DownloadFileTask
 * streams the package to external storage, reports byte progress, then records the path and calls
 * startInstallIntent. endCheckUpdate deletes any downloaded file and drops the shared instance.
 */
package com.norrotix.fingertipapp.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melridor.xy.domain.feedback.AppVersion;
import com.norrotix.common.widget.ToastEx;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.FTApplication;
import com.norrotix.fingertipapp.ui.HomeActivity;
import com.norrotix.fingertipapp.ui.usercenter.AboutUsActivity;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.JSONRequest;
import com.dalvenix.adk.net.http.response.UIHttpResponseRunnable;
import com.dalvenix.adk.util.UIUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 检查更新
 */
public class UpdateChecker {

	/**
	 * Instances come only from getInstance, which keeps one and rebinds it to newer activities.
	 */
	private UpdateChecker(Activity parent){
		mParent = parent;
	}
    /**
     * Hands the file at mAPKLocalUrl to the system installer as a package-archive Uri. If the
     * signature check fails, the file is deleted and the path cleared, so the next
     * startCheckUpdate queries the server instead of retrying it. NEW_TASK is needed because
     * callers pass the application context, not an activity. Any exception is printed and
     * swallowed.
     */
    public void startInstallIntent(Context context) {
        try{
            if (!isSignedLikeInstalledApp(context, mAPKLocalUrl)) {
                File apk = new File(mAPKLocalUrl);
                if (apk.exists()) {
                    apk.delete();
                }
                mAPKLocalUrl = null;
                return;
            }
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW) ; 
            intent.setDataAndType(Uri.fromFile(new File(mAPKLocalUrl)), "application/vnd.android.package-archive"); 
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

	/**
	 * True only when the archive parses, declares this app's own package name, has at least one
	 * signature, and its signature set equals the installed app's set. Comparing HashSets ignores
	 * order: installed [A,B] matches archive [B,A], but archive [A] does not match [A,B]. An empty
	 * path or a missing installed package gives false.
	 */
	static boolean isSignedLikeInstalledApp(Context context, String apkPath) {
		if (TextUtils.isEmpty(apkPath)) {
			return false;
		}
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && installed.signatures.length > 0
					&& new HashSet<Signature>(Arrays.asList(installed.signatures))
							.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void setParent(Activity parent){
		mParent = parent;
	}
	/**
	 * The single shared instance; endCheckUpdate sets it to null so the next getInstance builds a
	 * fresh one.
	 */
	private static UpdateChecker mInstance;

	/**
	 * Static so getRemoteUrl can read it without an instance; set when the server reports a newer
	 * version, cleared when it reports none.
	 */
	private static String mAPKRemoteUrl;

	/**
	 * Absolute path of a downloaded package; while set and the file exists, startCheckUpdate
	 * installs it instead of asking the server.
	 */
	private String mAPKLocalUrl;
	private Activity mParent;
	ProgressDialog mCheckingProgressDialog;
	ProgressDialog mDownloadingProgressDialog;
	DownloadFileTask mDownloadFileTask;
	/**
	 * Size reported by the server, used as the progress dialog's maximum so byte counts fill it.
	 */
	long mFileSize = 0;
	private String mVersionName;
    private String mChanglog;
	/*是否有更新*/
	private boolean mUpdateAvailable= false;
	/**
	 * When true, the checking dialog and the no-update toast are skipped, so only a found update
	 * is shown.
	 */
	private boolean mAutoUpdateCheck = false;
	
	/**
	 * Both outcomes dismiss the checking dialog and post mShowUpdate on the parent's UI thread.
	 */
	private UIHttpResponseRunnable<AppVersion> responseRunnable = new UIHttpResponseRunnable<AppVersion>() {

		@Override
		public AppVersion onParse(byte[] raw) {
			AppVersion updateVersion = JSON.parseObject(raw, AppVersion.class);
			return updateVersion;
		}

		@Override
		public void onUIFail(int errorCode, String errorMassage) {
			if(mCheckingProgressDialog != null){
				mCheckingProgressDialog.dismiss();
			}
			// A failed request is treated as "no update", so a manual check still ends with the
			// toast.
			mUpdateAvailable = false;
			if(mParent != null){
				mParent.runOnUiThread(mShowUpdate);
			}
		}

		@Override
		public void onUISuccess(AppVersion content) {
			if(content != null){
				// The URL, version name, size and changelog are kept for the later download and
				// install.
				if(content.isNewVersionAvailable()){
					mAPKRemoteUrl = content.getDownloadUrl();
					mVersionName =  content.getVersion();
					mFileSize = content.getDownloadSize();
                    mChanglog = content.getChangelog();
					mUpdateAvailable = true;
				}else{
					mAPKRemoteUrl = null;
					mUpdateAvailable = false;
				}
				if(mCheckingProgressDialog != null){
					mCheckingProgressDialog.dismiss();
				}
				if(mParent != null){
					mParent.runOnUiThread(mShowUpdate);
				}
			}
			
		}
		
	};
	
	/**
	 * If an update is available, shows a two-button dialog; otherwise shows a toast, but only for
	 * manual checks.
	 */
	private Runnable mShowUpdate=new Runnable(){

		@Override
		public void run() {
			if(mUpdateAvailable && mParent!=null){
				final CommonDialog mDialog = new CommonDialog(mParent,0,R.layout.dialog_yes_or_cancel);
				mDialog.show();
				mDialog.setCancelText(mParent.getString(R.string.ok));
				mDialog.setConfirmText(mParent.getString(R.string.update_later));
				mDialog.setTitle(mParent.getString(R.string.check_update));
				mDialog.setMessage(mParent.getString(R.string.update_message));
				// The first listener only dismisses; the second marks a download flag on the
				// application object and opens HomeActivity when HomeActivity.mIsHome is true,
				// otherwise AboutUsActivity.
				mDialog.setOnConfirmOrCancelListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((FTApplication)mParent.getApplication()).setDownload(true);
						if(HomeActivity.mIsHome){
							HomeActivity.goToThisActivity(mParent);
						}else {
							AboutUsActivity.goToThisActivity(mParent);
						}
						mDialog.dismiss();
					}
				});
			}else if( ! mAutoUpdateCheck) {
				ToastEx.show(mParent, R.string.taost_update_tip);
			}
		}
		
	};
	/**
	 * Synchronized so concurrent callers share one instance; a later call rebinds it to the given
	 * activity, so dialogs and callbacks use the most recent one.
	 */
	public static final synchronized UpdateChecker getInstance(Activity parent){
		if(mInstance == null){
			mInstance = new UpdateChecker(parent);	
		}else{
			mInstance.setParent(parent);
		}
		return mInstance;	
	}

	public synchronized void startCheckUpdate(boolean autoUpdateCheck){
		mAutoUpdateCheck = autoUpdateCheck;
		// Reuses a package left from an earlier download instead of querying the server again.
		if(!TextUtils.isEmpty(mAPKLocalUrl) 
				&& new File(mAPKLocalUrl).exists() 
				&& mParent != null){
            startInstallIntent(mParent.getApplicationContext());
		}else {
			if(!mAutoUpdateCheck && mParent != null){
				mCheckingProgressDialog = new ProgressDialog(mParent);
				mCheckingProgressDialog.setMessage(mParent.getString(R.string.update_checking));
				mCheckingProgressDialog.setIndeterminate(true);
				mCheckingProgressDialog.show();
			}
            // The server receives the installed version name with ":release" appended, e.g.
            // "2.1.0" becomes "2.1.0:release"; it stays empty when no activity is bound.
            String version = "";
            if(mParent != null){
                version = getVersionName(mParent, getClass());
            }

            JSONObject obj = new JSONObject();
            obj.put("appId", "android_phone_xguang");
            obj.put("platform", "Android2.2");
            obj.put("version", version + ":release");
            IRequest request = new JSONRequest(UIUtils.generateRequestUrl("/appversion/getAppUpdateInfo"), obj.toJSONString(), false);
            request.setMethod("POST");
            // Asynchronous; the reply arrives through responseRunnable.
            HttpClientService.asyn(request, responseRunnable);
		}
	}
	/**
	 * Deletes any downloaded package and clears the activity and shared instance, so the next
	 * getInstance starts with no remembered path.
	 */
	public synchronized void endCheckUpdate() {
		if(!TextUtils.isEmpty(mAPKLocalUrl)){
			File apk = new File(mAPKLocalUrl);
			if(apk.exists()){
				apk.delete();
			}
			mAPKLocalUrl = null;
		}
		mParent = null;
		mInstance = null;
	}
	public void cancelCheckUpdate() {
		
	}
	
	/**
	 * Builds a horizontal progress dialog whose cancellation calls cancelUpdate; a still-running
	 * earlier task is asked to stop before the new one starts.
	 */
	private void downloadPackage(String url) {
		mDownloadingProgressDialog = new ProgressDialog(mParent);
		mDownloadingProgressDialog.setIcon(android.R.drawable.ic_dialog_alert);
		mDownloadingProgressDialog.setTitle(R.string.check_update);
		mDownloadingProgressDialog.setMessage(mParent.getString(R.string.update_downloading_hint));
		mDownloadingProgressDialog.setIndeterminate(false);
		mDownloadingProgressDialog.setMax((int) mFileSize);
		mDownloadingProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mDownloadingProgressDialog.setCancelable(true);
		mDownloadingProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancelUpdate();
			}
		});

		if (null != mDownloadFileTask && mDownloadFileTask.getStatus() == AsyncTask.Status.RUNNING) {
			mDownloadFileTask.cancel(true);
		}
		mDownloadFileTask = new DownloadFileTask();
		mDownloadFileTask.execute(url);
	}

	/**
	 * Acts only on a running task; clearing the field lets the next downloadPackage start fresh.
	 */
	public void cancelUpdate() {
		if (null != mDownloadFileTask && mDownloadFileTask.getStatus() == AsyncTask.Status.RUNNING) {
			mDownloadFileTask.cancel(true);
			mDownloadFileTask = null;
		}
	}
	

	/**
	 * Takes the package URL, publishes the cumulative byte count and returns the saved file's
	 * absolute path or null.
	 */
	private class DownloadFileTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			mDownloadingProgressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onCancelled() {
			// After cancellation AsyncTask skips onPostExecute, so a cancelled download never
			// reaches the installer.
			mDownloadingProgressDialog.dismiss();
			super.onCancelled();
		}

		@Override
		protected String doInBackground(String... aurl) {

			int count = 0;
			long total = 0;
			File outputFile = null;

			try {
				URL url = new URL(aurl[0]);
				URLConnection conexion = url.openConnection();
				conexion.connect();

				InputStream input = new BufferedInputStream(url.openStream());

				if (UpdateChecker.checkSDCardExists()) {
					// Colons in the version name become underscores, e.g. "2.1:beta" is saved as
					// "2.1_beta.apk" in external storage.
					outputFile = new File(android.os.Environment.getExternalStorageDirectory(), mVersionName.replace(":", "_")+".apk");
				} else {
					Toast.makeText(mParent, R.string.update_download, Toast.LENGTH_LONG).show();
				}

				OutputStream output = new FileOutputStream(outputFile);

				byte data[] = new byte[1024];

				// Reads up to 1024 bytes per pass and publishes the running total, e.g. reads of
				// 1024, 1024 and 300 publish 1024, 2048, 2348.
				while ((count = input.read(data)) != -1) {
					total += count;
					publishProgress((int) total);
					output.write(data, 0, count);
				}

				output.flush();
				output.close();
				input.close();

			} catch (Exception e) {
				e.printStackTrace();
			}

			return (outputFile == null ? null : outputFile.getAbsolutePath());
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			mDownloadingProgressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(String apkFile) {
			mDownloadingProgressDialog.dismiss();

			// Installs only when a path came back, the file exists and an activity is still bound;
			// mParent is cleared either way, so getInstance must be called again before the next
			// check can show UI.
			if (!TextUtils.isEmpty(apkFile) && (new File(apkFile)).exists() && mParent != null) {
				mAPKLocalUrl = apkFile;
                startInstallIntent(mParent.getApplicationContext());
			}
			mParent = null;
		}
	}
	/**
	 * get the version code from the manifest
	 */
	public static int getVersionCode(Context mContext, Class<?> clazz) {
		// The ComponentName only supplies the package name; 0 is returned if the lookup fails.
		int versionCode = 0;

		try {
			ComponentName comp = new ComponentName(mContext, clazz);
			PackageInfo pinfo = mContext.getPackageManager()
					.getPackageInfo(comp.getPackageName(), 0);
			versionCode = pinfo.versionCode;
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}

	/**
	 * get the version name from manifest
	 */
	public static String getVersionName(Context mContext, Class<?> clazz) {
		// Returns null if the package lookup fails.
		String versionName = null;

		try {
			ComponentName comp = new ComponentName(mContext, clazz);
			PackageInfo pinfo = mContext.getPackageManager()
					.getPackageInfo(comp.getPackageName(), 0);
			versionName = pinfo.versionName;

		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}
	
	/**
	 * check the sdcard status
	 */
	private static boolean checkSDCardExists() {
		
		// Only MEDIA_MOUNTED counts as present; a read-only mount is treated as absent.
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}	
		return false;
	}
	public static String getRemoteUrl() {
		// An empty stored URL is reported as null.
		if(!TextUtils.isEmpty(mAPKRemoteUrl)){
			return mAPKRemoteUrl;
		}
		return null;
	}
}
