/*
 * Runs the in-app update flow: a check request posts platform, current version name and device id
 * to the update endpoint, and the parsed AppVersion decides whether to offer a download, reopen
 * the progress of a running download of that version, or offer to install an APK already cached on
 * disk. One shared instance holds the current Activity in mParent, the download task and the
 * dialogs. The task reports back through percentDownLoad, downloadError and completedDownLoad,
 * which update a status-bar notification and the matching dialog. Each notification opens
 * AboutUsActivity with NOTIFYIDKEY set to its id, and showDialog turns that id back into the
 * progress, error or install dialog. Installation only proceeds when the archive's signatures
 * match the installed app's.
 */
package com.norrotix.fingertipapp.update;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.ui.usercenter.AboutUsActivity;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.JSONRequest;
import com.dalvenix.adk.net.http.response.UIHttpResponseRunnable;
import com.dalvenix.adk.util.UIUtils;
import com.dalvenix.webservice.feedback.model.AppVersion;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Single shared update controller; getInstance rebinds it to whichever Activity asks, so dialogs
 * always attach to the latest caller while the download and notifications survive Activity
 * changes.
 */
public class UpdateDialog implements UICallbackInterface {
    /**
     * Set from the last check result; mShowUpdate reads it to choose between the offer dialog and
     * the no-update notice.
     */
    private boolean mUpdateAvailable = false;
    /**
     * True for background checks: no checking spinner and no no-update notice are shown, and a
     * check started while a download runs returns at once.
     */
    private boolean mAutoUpdateCheck = false;
    /**
     * Last newer version reported by the server, or null after a check that found none; download,
     * retry and the cached-file lookup all read it.
     */
    private AppVersion appVersion = null;
    /**
     * Activity used to build every dialog; dialog methods do nothing while it is null, and hiding
     * the progress dialog clears it unless it is an AboutUsActivity.
     */
    private Activity mParent=null;
    /**
     * Application context kept so storage directories, notifications and pending intents still
     * work after mParent is cleared.
     */
    private Context mApplicationContext=null;
    /**
     * Name of the cache folder, used both under ALIBABA_DIR on external storage and as the
     * app-private directory from getDir.
     */
    public static final String UPDATECATCH = "appUpdate";

    ProgressDialog mCheckingProgressDialog;
    /**
     * Download progress, install and error dialogs are reused only while their owner Activity is
     * still mParent; otherwise a new one is built for the current Activity.
     */
    ProgressDialog mDownloadingProgressDialog;
    AlertDialog mInstallDialog;
    AlertDialog mDownloadErrorDialog;
    /**
     * At most one live download: downloadPackage stops an unfinished one before starting another,
     * and the cancel button sets this to null.
     */
    ControlDownloadInterface mDownloadFileTask;
    /**
     * Intent extra key holding the absolute path of the finished APK, read back by showDialog.
     */
    public static final String APKFILEPATH="apkFilePath";

    private NotificationManager nm;
    private Notification mNotifyProgress;//以显示进度条
    /**
     * These three ids serve as notification ids, as PendingIntent request codes and as the
     * NOTIFYIDKEY values that showDialog switches on.
     */
    private final int mNotifyProgressId=1000;
    private final int mNotifyErrorId=1001;
    private final int mNotifyCompeletId=1002;

    /**
     * Cleared when the user hides the progress dialog so progress callbacks stop reopening it;
     * showDialog and startCheckUpdate set it again.
     */
    private boolean mProgressDialogVisible;

    private static UpdateDialog mInstance = null;

    /**
     * Intent extra key whose value is one of the notification ids, telling the opened Activity
     * which dialog to restore.
     */
    public static final String NOTIFYIDKEY = "fromNotification";

    //显示检查更新的结果
    private Runnable mShowUpdate = new Runnable() {

        @Override
        public void run() {
            // Posted with runOnUiThread; an available update with an Activity gets the offer
            // dialog showing version and changelog, otherwise only a manual check gets the
            // no-update notice.
            if (mUpdateAvailable && mParent != null) {
                new AlertDialog.Builder(mParent)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.check_update)
                        .setMessage(mParent.getString(R.string.found_new_version) + "(" + appVersion.getVersion() + ")\n\n"
                                + appVersion.getChangelog() + "\n"
                                + mParent.getString(R.string.update_available_hint))
                        .setPositiveButton(R.string.update,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Uses the AppVersion from the successful check, so the
                                        // download always targets the version the dialog
                                        // described.
                                        downloadPackage(appVersion.getDownloadUrl(), appVersion);
                                    }
                                })
                        .setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                }).show();
            } else if (!mAutoUpdateCheck) {
                // Reached for a manual check that found no newer version or failed, since onUIFail
                // sets mUpdateAvailable to false.
                new AlertDialog.Builder(mParent)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.check_update)
                        .setMessage(R.string.update_not_available_hint)
                        .setNeutralButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                }).show();
            }
        }
    };

    /**
     * Response handler for the check request started in startCheckUpdate; onParse turns the body
     * into an AppVersion and the UI callbacks act on it.
     */
    private UIHttpResponseRunnable<AppVersion> responseRunnable = new UIHttpResponseRunnable<AppVersion>() {

        @Override
        public AppVersion onParse(byte[] data) {
            // fastjson maps the raw response bytes straight onto AppVersion fields.
            AppVersion result = JSON.parseObject(data, AppVersion.class);
            return result;
        }

        @Override
        public void onUIFail(int errorCode, String errorMsg) {
            // A failed request is treated as no update: the spinner goes away and a manual check
            // shows the no-update notice.
            if (mCheckingProgressDialog != null) {
                mCheckingProgressDialog.dismiss();
            }
            mUpdateAvailable = false;
            if (mParent != null)
                mParent.runOnUiThread(mShowUpdate);
        }

        @Override
        public void onUISuccess(AppVersion result) {
            if(result != null){
                // Only a version flagged as newer is kept; otherwise appVersion is reset so later
                // lookups cannot use a stale one.
                if(result.isNewVersionAvailable()) {
                	appVersion = result;
                	mUpdateAvailable= true;
                }else{
                	appVersion = null;
                	mUpdateAvailable= false;
                }

                if (mCheckingProgressDialog != null) {
                    mCheckingProgressDialog.dismiss();
                }
               //删除掉不需要的更新文件
                if (!mUpdateAvailable && (mDownloadFileTask == null
                        || !mDownloadFileTask.getTaskState().equals(AsyncTask.Status.RUNNING))) {
                    File sdcardDir=  new File(Environment.getExternalStorageDirectory(), ALIBABA_DIR
                            + File.separator + UPDATECATCH);
                    deleteDirOrFile(sdcardDir);
                    File dateDir = mApplicationContext.getDir(UPDATECATCH, Context.MODE_WORLD_READABLE);
                    deleteDirOrFile(dateDir);
                }
                if(mUpdateAvailable){//如果有更新
                    //同一版本正在下载中则显示下载进度，已下载好则提示安装
                    if(mDownloadFileTask != null
                            && mDownloadFileTask.getTaskState().equals(AsyncTask.Status.RUNNING)
                            && mDownloadFileTask.getCurrDownloadVersion().getVersion().equals(appVersion.getVersion())){
                        // The maximum comes from the new check result, while the current size
                        // comes from the running task.
                        shownDownloadProgressDialog(mDownloadFileTask.getCurrSize(),result.getDownloadSize().intValue());
                    }else{
                        // Returns null unless a cached file has the exact reported size and the
                        // matching versionName.
                        File nowApkFile = hasTheAPK(appVersion);
                        if (nowApkFile != null ) {
                            showInstallDialog(nowApkFile);
                        }else if (mParent != null) {
                            mParent.runOnUiThread(mShowUpdate);
                        }
                    }
                }else if (mParent != null) {
                    mParent.runOnUiThread(mShowUpdate);
                }
            }
        };
    };
    
    /**
     * Private; instances come only from getInstance, so the receiver below is registered once and
     * on the application context, outliving the first Activity.
     */
    private UpdateDialog(Activity parent) {
    	mParent = parent;
        mApplicationContext = parent.getApplicationContext();
        nm =  (NotificationManager)mParent.getSystemService(Context.NOTIFICATION_SERVICE);
        mApplicationContext.registerReceiver(new apkInstallReceiver(), new IntentFilter(Intent.ACTION_PACKAGE_REPLACED));

    }

    /**
     * Listens for package-replaced broadcasts and shows a toast holding the intent's data string.
     */
    public class apkInstallReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED) ){
                String packageName = intent.getDataString();
                intent.getExtras();
                Toast.makeText(mParent," onreceive packagename: "+ packageName, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Called with the extras an Activity was launched with; re-enables the progress dialog, then
     * restores the dialog that matches the notification id found under NOTIFYIDKEY.
     */
    public void showDialog(Bundle args,Activity activity){
        Log.i("updater", " aboutactivity showDialog ");
        mProgressDialogVisible = true;
        if(args != null){
            // Zero, the default, means the Activity was not opened from one of the update
            // notifications.
            int downloadStat =  args.getInt(NOTIFYIDKEY, 0);
            if(downloadStat != 0 ){
                switch(downloadStat){
                    case mNotifyProgressId:
                        // Progress is reopened only if the task is still running; a download that
                        // ended meanwhile shows nothing here.
                        if(mDownloadFileTask != null && mDownloadFileTask.getTaskState() == AsyncTask.Status.RUNNING){
                            shownDownloadProgressDialog(mDownloadFileTask.getCurrSize(), mDownloadFileTask.getCurrDownloadVersion().getDownloadSize().intValue());
                        }
                        break;
                    case mNotifyErrorId:
                         shownDownloadErrorDialog();
                        break;
                    case mNotifyCompeletId:
                        // The completion notification stores the APK path, so the install dialog
                        // can be shown without looking the file up again.
                        String apkFilePath = args.getString(APKFILEPATH);
                        if(apkFilePath!= null){
                            File apkFile = new File(apkFilePath);
                            showInstallDialog(apkFile);
                        }
                        break;
                    default:

                }
            }
        }
    }

    /**
     * Synchronized lazy singleton; later calls only replace mParent, so the NotificationManager
     * and receiver come from the first Activity's setup.
     */
    public static synchronized UpdateDialog getInstance(Activity parent) {
        if (mInstance == null) {
            mInstance = new UpdateDialog(parent);
        }else{
            mInstance.setParent(parent);
        }
        return mInstance;
    }
    private void setParent(Activity parent){
        mParent = parent;
    }
    /**
     * Lets an Activity drop its reference so dialogs are no longer built on it.
     */
    public void removeParent(){
        mParent = null;
    }


    /**
     * Folder created under the external storage root to hold the update cache.
     */
    public final static String ALIBABA_DIR = "Melridor";
    public static boolean useOlderUpdated = true;
    /**
     * Starts an asynchronous check; the answer arrives in responseRunnable. Example: an automatic
     * check during a download returns at once, while a manual one shows a toast, still queries,
     * and onUISuccess then reopens progress for the same version.
     */
    public void startCheckUpdate(boolean bAutoCheck) {
    	mAutoUpdateCheck = bAutoCheck;
        mProgressDialogVisible = true;
        if(mDownloadFileTask != null && mDownloadFileTask.getTaskState().equals(AsyncTask.Status.RUNNING) ){
        	if(mAutoUpdateCheck)return;
        	Toast.makeText(mApplicationContext, " 下载正在进行 ", Toast.LENGTH_SHORT).show();
        }
        // The indeterminate spinner is shown only for manual checks and is dismissed by either
        // response callback.
        if (!mAutoUpdateCheck && mParent != null ) {
            mCheckingProgressDialog = new ProgressDialog(mParent);
            mCheckingProgressDialog.setMessage(mParent.getString(R.string.update_checking));
            mCheckingProgressDialog.setIndeterminate(true);
            mCheckingProgressDialog.show();
        }

        // Stays empty without an Activity; getVersionName can also return null when the package
        // lookup fails.
        String curVersion = "";
        if (mParent != null) {
        	curVersion = UpdateDialog.getVersionName(mParent, this.getClass());
        }

        Map<String, String> param = new HashMap<String, String>();
        param.put("myPlatform", "Android2.1+");
        param.put("myVersion", curVersion);
        // The device id is taken from TelephonyManager and sent with the platform and version
        // parameters.
        TelephonyManager tm = (TelephonyManager)mParent.getSystemService(Context.TELEPHONY_SERVICE);//取出IMEI
        String imei = tm.getDeviceId();
        param.put("myDeviceId", imei);
        //开始请求
        IRequest request = new JSONRequest(UIUtils.generateRequestUrl("/feedback/getAppUpdateInfo"), param);
        //开始url访问线程
        HttpClientService.asyn(request, responseRunnable);
    }

    /**
     * Uses cls only to get a package name through ComponentName, then returns that package's
     * versionName, or null if the package is not found.
     */
    public static String getVersionName(Context context, Class<?> cls)  {
        String versionName = null;
        try {
            ComponentName comp = new ComponentName(context, cls);
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    comp.getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionName;
    }
    /**
     * Clears both cache locations first so only the new version's file will exist, stops any
     * unfinished task, and starts a new one in the directory picked by free space.
     */
    private void downloadPackage(final String downloadUrl, final AppVersion appVersion) {

        File sdcardDir=  new File(Environment.getExternalStorageDirectory(), ALIBABA_DIR
                + File.separator + UPDATECATCH);
        deleteDirOrFile(sdcardDir);

        File dateDir = mApplicationContext.getDir(UPDATECATCH, Context.MODE_WORLD_READABLE);
        deleteDirOrFile(dateDir);
        if(mDownloadFileTask!=null && mDownloadFileTask.getTaskState()!= AsyncTask.Status.FINISHED){
            mDownloadFileTask.stopDownload();
        }
        // The target directory can be null when neither storage has room.
        mDownloadFileTask = new AppDownloadTask(this,getUpdateOrSdcardCatch(appVersion));
        mDownloadFileTask.startDownload(appVersion);
        // Opens the progress dialog at zero with the reported download size as its maximum.
        shownDownloadProgressDialog(0, appVersion.getDownloadSize().intValue());

    }

	@Override
	public void percentDownLoad(int currSize, int totalSize) {
        if(mNotifyProgress == null){//创建进度条通知栏
            showNotifyProgress();
        }else{
            mNotifyProgress.contentView.setProgressBar(
                    R.id.update_notify_progressbar, totalSize, currSize, false);
            nm.notify(mNotifyProgressId, mNotifyProgress);
        }
        //设置progressDialog
        shownDownloadProgressDialog(currSize,totalSize);
	}

	@Override
	public void downloadError(int errorCode, File donwloadFile) {
        donwloadFile.delete();
        showNotifyError("下载错误");
        if(mDownloadingProgressDialog != null){
            mDownloadingProgressDialog.dismiss();
        }
        shownDownloadErrorDialog();
	}

	@Override
	public void completedDownLoad(File apkFile) {
        showNotifyCompelet(apkFile);
        if(mDownloadingProgressDialog!=null){
            mDownloadingProgressDialog.dismiss();
        }
        if(mDownloadErrorDialog != null){
            mDownloadErrorDialog.dismiss();
        }
        showInstallDialog(apkFile);
	}

    //设置或者创建progressDialog
    private void shownDownloadProgressDialog(int currSize,int totalSize){
        if(mParent != null && mProgressDialogVisible){
            if(mDownloadingProgressDialog != null && mDownloadingProgressDialog.getOwnerActivity() == mParent){
                mDownloadingProgressDialog.setProgress(currSize);
                if(!mDownloadingProgressDialog.isShowing()){
                    mDownloadingProgressDialog.show();
                }
            }else{
                mDownloadingProgressDialog = new ProgressDialog(mParent);
                mDownloadingProgressDialog.setIcon(android.R.drawable.ic_dialog_alert);
                mDownloadingProgressDialog.setTitle(R.string.check_update);
                mDownloadingProgressDialog.setMessage(mParent.getString(R.string.update_downloading_hint));
                mDownloadingProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mDownloadingProgressDialog.setCancelable(true);
                // Both buttons share one listener, which tells hide from cancel by the button
                // index.
                mDownloadingProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "隐藏", mProgressClickListener);
                mDownloadingProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", mProgressClickListener);
                mDownloadingProgressDialog.setOnKeyListener(mProgressKeyListener);
                mDownloadingProgressDialog.setProgress(currSize);
                mDownloadingProgressDialog.setMax(totalSize);
                mDownloadingProgressDialog.setOwnerActivity(mParent);
                mDownloadingProgressDialog.show();
            }
        }
    }
    /**
     * Reuses the error dialog for the same Activity, otherwise builds one whose retry button
     * restarts the download of appVersion.
     */
    private void shownDownloadErrorDialog(){
        Log.i("updater", " shownDownloadErrorDialog     mparent is null:"+ (mParent==null));
        if(mParent != null){
            if(mDownloadErrorDialog != null && mDownloadErrorDialog.getOwnerActivity() == mParent){
                mDownloadErrorDialog.show();
            }else{
                mDownloadErrorDialog = new AlertDialog.Builder(mParent)
                        .setTitle("下载出错")
                        .setMessage("是否重新下载")
                        .setNegativeButton("重新下载",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Retry calls downloadPackage, which clears the cache and
                                        // starts a fresh task for the same version.
                                        downloadPackage(appVersion.getDownloadUrl(), appVersion);
                                        nm.cancelAll();
                                    }
                                })
                        .setPositiveButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        nm.cancelAll();
                                    }
                                }).show();
                // Owner is set after show so the next call can tell whether this dialog can be
                // reused.
                mDownloadErrorDialog.setOwnerActivity(mParent);
            }
        }
    }


    //取消或者隐藏按钮点击
    DialogInterface.OnClickListener mProgressClickListener =
            new DialogInterface.OnClickListener() {

                // Hide dismisses the dialog and stops it from reappearing while the download goes
                // on in the background; cancel stops the task, forgets it so later checks don't
                // see a running download, and removes the progress notification.
                public void onClick(DialogInterface dialog, int which) {
                     switch (which) {
                         case DialogInterface.BUTTON_POSITIVE:
                            //隐藏
                            if(mDownloadingProgressDialog != null){
                                mDownloadingProgressDialog.dismiss();
                            }
                            // AboutUsActivity keeps its reference; any other Activity is released
                            // so the singleton does not hold it.
                            if (!(mParent instanceof AboutUsActivity)) {
                                mParent = null;
                            }
                            mProgressDialogVisible=false;

                             break;
                         case DialogInterface.BUTTON_NEGATIVE:
                            //取消
                            if(mDownloadFileTask != null){
                                mDownloadFileTask.stopDownload();
                                mDownloadFileTask = null;
                            }
                            if(mDownloadingProgressDialog != null){
                                mDownloadingProgressDialog.dismiss();
                            }
                            nm.cancel(mNotifyProgressId);
                             break;
                         default:
                             break;
                     }
                }
    };

    //返回键事件
    DialogInterface.OnKeyListener mProgressKeyListener=new DialogInterface.OnKeyListener(){
		
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if(mDownloadingProgressDialog != null){
                        mDownloadingProgressDialog.dismiss();
                    }
                    //activity的展示，不可以设置 activity引用为空，否则返回上一级activity会空指针。
                    if (!(mParent instanceof AboutUsActivity)) {
                        mParent = null;
                    }
                    mProgressDialogVisible=false;
                    break;
                default:
                    break;
            }

			return false;
		}
    	
    };
   
    //以显示进度条
    private void showNotifyProgress(){
    	// Clears any earlier error or completion notification before the progress one appears.
    	nm.cancelAll();
		int icon = android.R.drawable.stat_sys_download;
		CharSequence tickerText = "Custom view for download notification";// 可以是Spannable（富文本）

		Intent notificationIntent = new Intent(mApplicationContext , AboutUsActivity.class);
		notificationIntent.putExtra(NOTIFYIDKEY, mNotifyProgressId);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_UPDATE_CURRENT makes a pending intent with the same request code take the new
		// extras instead of keeping old ones.
		PendingIntent contentIntent = PendingIntent.getActivity(mApplicationContext, mNotifyProgressId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);// 延期通知、当设置为mAutoCancel时，不要使用FLAG_ONE_SHOT来创建。如果使用那么悬挂通知会被打开一次，就会被消除。

		// The notification uses a custom RemoteViews layout so percentDownLoad can move its
		// progress bar.
		mNotifyProgress = new Notification(icon, tickerText, System.currentTimeMillis());
		mNotifyProgress.flags |= Notification.FLAG_AUTO_CANCEL;// 自动清除

		// 在android中有许多预设好的通知（Notification）</br>时间，每种都对应着控件的一种完整布局,如果想创建一种属于自己的Notification对象，可以使用通知控件,并且全权控制它。

        mNotifyProgress.contentView = new RemoteViews(mParent.getPackageName(),R.layout.update_notification_progress);
        mNotifyProgress.contentIntent = contentIntent;

// NotificationManager负责管理向状态栏广播Notification，这就是NotificationManager的用处，这是一个系统服务
		nm.notify(mNotifyProgressId, mNotifyProgress);
    }

    //显示完成通知栏
    private Notification showNotifyCompelet( File apkFile){
        // Builds the completion notification; tapping it reopens AboutUsActivity with the APK path
        // so showDialog can offer installation.
        nm.cancelAll();
		int icon = android.R.drawable.stat_sys_download;
		CharSequence tickerText = "下载完成";// 可以是Spannable（富文本）
		
		Intent notificationIntent = new Intent(mApplicationContext , AboutUsActivity.class);
        notificationIntent.putExtra(NOTIFYIDKEY, mNotifyCompeletId);
        notificationIntent.putExtra(APKFILEPATH ,apkFile.getAbsolutePath());
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(mApplicationContext, mNotifyCompeletId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);// 延期通知、当设置为mAutoCancel时，不要使用FLAG_ONE_SHOT来创建。如果使用那么悬挂通知会被打开一次，就会被消除。

		Notification mNotifyCompelet = new Notification(icon, tickerText, System.currentTimeMillis());
        mNotifyCompelet.flags |= Notification.FLAG_AUTO_CANCEL;// 自动清除

        // The standard layout with title and text is used here instead of the custom progress
        // view.
        mNotifyCompelet.setLatestEventInfo(mApplicationContext, "app下载成功", "点击安装", contentIntent); 
		
// NotificationManager负责管理向状态栏广播Notification，这就是NotificationManager的用处，这是一个系统服务
		nm.notify(mNotifyCompeletId, mNotifyCompelet);
        return mNotifyCompelet;
    }


    //通知出错
    private Notification showNotifyError(String errorMsg){
        // Builds the error notification; its intent's id makes showDialog open the retry dialog.
        nm.cancelAll();
		int icon = android.R.drawable.stat_sys_download;
		
		Intent notificationIntent = new Intent(mApplicationContext , AboutUsActivity.class);
		notificationIntent.putExtra(NOTIFYIDKEY, mNotifyErrorId);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(mApplicationContext, mNotifyErrorId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);// 延期通知、当设置为mAutoCancel时，不要使用FLAG_ONE_SHOT来创建。如果使用那么悬挂通知会被打开一次，就会被消除。

        Notification mNotifyError = new Notification(icon, errorMsg, System.currentTimeMillis());
        // Unlike the other notifications, the error one also plays the default sound and
        // vibration.
        mNotifyError.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        mNotifyError.flags |= Notification.FLAG_AUTO_CANCEL;// 自动清除

		mNotifyError.contentIntent = contentIntent;

        mNotifyError.setLatestEventInfo(mApplicationContext, "app下载出错", "查看详情", contentIntent);
		
// NotificationManager负责管理向状态栏广播Notification，这就是NotificationManager的用处，这是一个系统服务
		nm.notify(mNotifyErrorId, mNotifyError);
        return mNotifyError;
    }

    //弹出安装dialog
    private void showInstallDialog(final File apkFile){
        // Does nothing without an Activity; a completion notification still lets the user reach
        // this dialog later via showDialog.
        Log.i("updater", " showInstallDialog     mparent is null:"+ (mParent==null));
        if(mParent != null) {
            if (mInstallDialog != null && mInstallDialog.getOwnerActivity() == mParent) {
                mInstallDialog.show();
            } else {
                mInstallDialog = new AlertDialog.Builder(mParent)
                        .setTitle("下载完成")
                        .setMessage("是否安装")
                        .setPositiveButton("安装", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                // 安装软件
                                startInstallIntent(mParent, apkFile);
                                nm.cancel(mNotifyCompeletId);
                            }
                        })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        nm.cancel(mNotifyCompeletId);
                                    }
                                }).show();
                mInstallDialog.setOwnerActivity(mParent);
            }
        }
    }

    /**
     * Refuses and deletes a file whose signatures differ from the running app's, then makes the
     * file readable to other processes and hands it to the system installer.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void startInstallIntent(final Context context, final File apkFile) {
        if (!hasSameSignerAsInstalledApp(context, apkFile)) {
            apkFile.delete();
            return;
        }
        //安装前修改下载好的文件权限，使其他应用可读
        if (!apkFile.canExecute()) {
            // chmod 755 lets the installer read a file in the app's private directory; the process
            // is started but not waited for.
            final ProcessBuilder builder = new ProcessBuilder("chmod", "755", apkFile.getPath());
            try {
                builder.start();
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
        try {
            Intent intent = new Intent();
            // NEW_TASK is needed because the context passed in may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * True only when the file exists, parses as an archive with signatures, has the running app's
     * package name, and its set of signatures equals the installed app's; order is ignored by
     * comparing sets.
     */
    private boolean hasSameSignerAsInstalledApp(Context context, File apkFile) {
        if (apkFile == null || !apkFile.exists()) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //文件是否存在，版本号是否相同。
    private File hasTheAPK(AppVersion appVersion){
        File sdcardFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + ALIBABA_DIR + File.separator + UPDATECATCH + File.separator  + appVersion.getVersion()+".apk");
        File dateFile =  new File(mApplicationContext.getDir(UPDATECATCH, Context.MODE_WORLD_READABLE).getAbsolutePath()+ File.separator  + appVersion.getVersion()+".apk");
        // The empty branch keeps the external file as the result.
        if (sdcardFile.exists() && sdcardFile.length() == appVersion.getDownloadSize().longValue() && isNeedVersion(sdcardFile, appVersion)) {
        } else if (dateFile.exists() && dateFile.length() == appVersion.getDownloadSize().longValue() && isNeedVersion(dateFile, appVersion)) {
            sdcardFile = dateFile;
        }else{
            sdcardFile= null;
        }
        return sdcardFile;
    }
    /**
     * True only when the file exists, an AppVersion is given, and the archive parses with a
     * versionName equal to the reported version.
     */
    private boolean isNeedVersion(File apkFile,AppVersion appVersion) {
        boolean result = true;
        if(apkFile.exists() && appVersion!=null){
            PackageManager pm = mApplicationContext.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
            if(info != null && info.versionName.equals(appVersion.getVersion())){
            }else {
                result = false;
            }
        }else{
            result =false;
        }

        return result;
    }
    /**
     * Prefers mounted external storage, then the data partition, each only if free space exceeds
     * the download size by more than 1 MiB; returns null if neither qualifies or the folder cannot
     * be created.
     */
    private File getUpdateOrSdcardCatch(AppVersion appVersion) {
        boolean sdcardOK = false;
        boolean dateOK = false;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                StatFs sdcardStatFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
                // Block size times available blocks, widened to long before multiplying so large
                // volumes don't overflow int. Example: 5 MiB free and a 3.5 MiB download leave 1.5
                // MiB, so external storage is used.
                long availableSize = (long) sdcardStatFs.getBlockSize() * sdcardStatFs.getAvailableBlocks();
                if (availableSize - appVersion.getDownloadSize() > (1 * 1024 * 1024)) {
                    sdcardOK = true;
                } else {
                    sdcardOK = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!sdcardOK) {
            try {
                StatFs dateStatFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
                long availableSize = (long) dateStatFs.getBlockSize() * dateStatFs.getAvailableBlocks();
                if (availableSize - appVersion.getDownloadSize() > (1 * 1024 * 1024)) {
                    dateOK = true;
                } else {
                    dateOK = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        File dir ;
        if (!sdcardOK && !dateOK) {
            dir = null;
        } else if (sdcardOK) {
            File pdirectory = new File(Environment.getExternalStorageDirectory(), ALIBABA_DIR);
            // ALIBABA_DIR is created first because mkdir makes only one level.
            if ((pdirectory.exists() || (!pdirectory.exists() && pdirectory.mkdir()))) {
                dir = new File(pdirectory, UPDATECATCH);
                if (!dir.exists() && !dir.mkdir()) {
                    dir = null;
                }
            } else {
                dir = null;
            }
        } else if (dateOK) {
            dir = mApplicationContext.getDir(UPDATECATCH, Context.MODE_WORLD_READABLE);

        } else {
            dir = null;
        }
        return dir;
    }

    /**
     * Recursively deletes every file below the given path; directories themselves are left in
     * place, and a missing path is ignored.
     */
    private void deleteDirOrFile(File sdcardDir) {
        if(sdcardDir.exists()){
            if(sdcardDir.isFile()) {
                sdcardDir.delete();
            }else{
                File[] child = sdcardDir.listFiles();
                for(int i =0;i<child.length;i++){
                    deleteDirOrFile(child[i]);
                }
            }
        }
    }
}
