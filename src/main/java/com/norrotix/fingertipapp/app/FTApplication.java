/*
 * Sets up the process-wide application object at launch, then holds shared state for location, a
 * scaled placeholder bitmap and two flags. onCreate first applies the base framework settings. It
 * picks the debug or release host, key and secret from manifest meta-data according to whether the
 * package is debuggable. It then registers the cache and log tables, publishes the instance for
 * getInstance, initialises the image loader, and starts a background HandlerThread whose handler
 * starts the notification service. Analytics hits for launch, device model, carrier and network
 * type are sent last. getInstance throws until onCreate has assigned the instance.
 */
package com.norrotix.fingertipapp.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.norrotix.common.utils.JavaLoggingHandler;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.prefs.PreferencesUpgrade;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.dalvenix.adk.CommonPreferences;
import com.dalvenix.adk.TCBaseApplication;
import com.dalvenix.adk.TCSettings;
import com.dalvenix.adk.cache.db.CacheTableDefinition;
import com.dalvenix.adk.common.PhoneInfo;
import com.dalvenix.adk.db.DBRegistry;
import com.dalvenix.adk.log.LogTableDefinition;
import com.dalvenix.adk.log.service.LogServiceImpl;
import com.dalvenix.adk.log.support.UnexpectedExceptionCatchService;
import com.dalvenix.adk.log.util.UILogUtils;

import java.util.Observer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Application singleton that configures the DalveNix framework, the image loader, a background task
 * thread and analytics, and holds shared state (location listener, default bitmap, special tag,
 * download flag).
 */
public class FTApplication extends TCBaseApplication {
    private static final String TAG = "FTApplication";
    private static final boolean DEBUG = false;

    /**
     * Started in onCreate. Its looper drives mTaskHandler, so requestStartService needs onCreate
     * to have run first, or mTaskHandler is still null.
     */
    private HandlerThread mTaskThread;
    private TaskHandler mTaskHandler;

    /**
     * One listener shared by every caller of requestLocationUpdates. Observers are added to it,
     * and it is registered and unregistered with the system LocationManager through the methods
     * below.
     */
    private BestLocationListener mBestLocationListener = new BestLocationListener();

    /**
     * Cache for getDefaultBitmap, rebuilt when null or recycled. The width passed on the call that
     * builds it fixes its scale; later calls get this bitmap whatever width they pass.
     */
    private Bitmap mDefaultBitmap = null;

    /**
     * Plain value read and written only through getSpecialTag and setSpecialTag.
     */
    private String mSpecialTag = "welcome.htm";
    /**
     * Reset to false at the end of onCreate and otherwise changed only through setDownload.
     */
    private boolean isDownload;

    static {
        // Runs once at class load, before onCreate. Records logged under this package name go to
        // JavaLoggingHandler, and Level.ALL lets every level through.
        Logger.getLogger("com.norrotix.fingertipapp").addHandler(new JavaLoggingHandler());
        Logger.getLogger("com.norrotix.fingertipapp").setLevel(Level.ALL);
    }

    /*
     * (non-Javadoc)
     * 
     * 
     * @see com.dalvenix.adk.TCBaseApplication#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // FLAG_DEBUGGABLE is one bit of the application flags. Its value alone chooses the debug
        // or release host, key and secret read below.
        TCSettings.setUseDebugServer((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // 5 * 60 * 1000 = 300000 ms, a five-minute period, set before startSendLogTask so the task
        // starts with it.
        TCSettings.setSendLogTaskPeriod(5 * 60 * 1000);
        TCSettings.setAppendLogSync(true);
        TCSettings.setUseNetworkWatcher(false);
        TCSettings.setAppClickLogEnable(true);
        // The stored click logs go out every send period; uncaught exceptions are reported.
        LogServiceImpl.getInstance().startSendLogTask();
        UnexpectedExceptionCatchService.getInstance().startService();
        
        // Each of these three values comes from manifest meta-data. A missing key leaves the
        // setting null, and a NameNotFoundException is logged and also yields null.
        TCSettings.setHost(TCSettings.isUseDebugServer() ? getDebugHost(this.getApplicationContext())
                : getReleaseHost(this.getApplicationContext()));
        TCSettings.setAppKey(TCSettings.isUseDebugServer() ? getDebugApiKey(this.getApplicationContext())
                : getReleaseApiKey(this.getApplicationContext()));
        TCSettings.setApiKeySecret(TCSettings.isUseDebugServer() ? getDebugApiSecret(this.getApplicationContext())
                : getReleaseApiSecret(this.getApplicationContext()));

        // Adds the cache and log table definitions to DBRegistry so the database layer knows both
        // tables.
        registerTables();

        // From here on, getInstance returns this object instead of throwing.
        mInstance = this;

        // init my components
        StorageUtils.getCacheDirectory(getApplicationContext());
        // One download thread at one step below normal priority, newest requests served first
        // (LIFO), a weak-reference memory cache, and a single cached size per image.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .denyCacheImageMultipleSizesInMemory()
                .threadPoolSize(1)
                .memoryCache(new WeakMemoryCache())
                .imageDownloader(new BaseImageDownloader(getApplicationContext()))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple()).build();
        // ImageLoader must be initialised once before it can display images, so this happens
        // during application startup.
        ImageLoader.getInstance().init(config);

        mTaskThread = new HandlerThread("FTApplication-AsyncThread");
        // The thread must be started before getLooper, which waits for the looper of a started
        // thread. The handler then runs its messages on this thread rather than the main thread.
        mTaskThread.start();
        mTaskHandler = new TaskHandler(mTaskThread.getLooper());

        // Only posts MESSAGE_START_SERVICE; the service is started later, on the task thread, when
        // the message is dequeued.
        requestStartService();
        // The upgrade step runs only while the stored upgrade flag is false.
        if (!PreferencesUpgrade.getInstance(FTApplication.this).isUpgrade()) {
            PreferencesUpgrade.getInstance(FTApplication.this).upgrade();
        }

        // Each helper below sets a custom dimension or metric on the shared tracker and then sends
        // a hit, so the values ride on the hits that follow.
        trackingAppLaunch();
        trackingDeviceModel();
        trackingNetworkCarriers();
        trackingNetworkTypes();
        
        isDownload = false;
    }

    /**
     * Sends the channel as custom dimension 1 with an app view, writes the first-launch log at
     * most once, then sets custom metric 4 to "1" and sends a second app view and a launch event.
     * The local starts as null, so the channel is always read from the manifest.
     */
    private void trackingAppLaunch() {
        String channelId = null;

        // 如果没有预先设定频道号，则从包中获取
        if (TextUtils.isEmpty(channelId)) {
            channelId = getChannelId(this);
        }

        Tracker easyTracker = EasyTracker.getInstance(this);

        easyTracker.set(Fields.customDimension(1), channelId);

        easyTracker.send(MapBuilder.createAppView().build());

        // Runs between the two app views; its log entry is written only while the stored install
        // flag is unset.
        checkFirstInstall();

        easyTracker.set(Fields.customMetric(4), "1");

        easyTracker.send(MapBuilder.createAppView().build());

        easyTracker.send(MapBuilder.createEvent("应用启动", null, null, null).build());
    }

    /**
     * Puts the device model in custom dimension 4 and sends an app view carrying it.
     */
    private void trackingDeviceModel() {
        Tracker easyTracker = EasyTracker.getInstance(this);
        easyTracker.set(Fields.customDimension(4), PhoneInfo.getDeviceModel());
        easyTracker.send(MapBuilder.createAppView().build());
    }

    /**
     * Puts the carrier name in custom dimension 6 and sends an app view carrying it.
     */
    private void trackingNetworkCarriers() {
        Tracker easyTracker = EasyTracker.getInstance(this);
        easyTracker.set(Fields.customDimension(6), PhoneInfo.getCarriarName(getApplicationContext()));
        easyTracker.send(MapBuilder.createAppView().build());
    }

    /**
     * Maps the network type string to custom dimension 5: "wifi" gives "WIFI" with the Wi-Fi event
     * label, and "2g", "3g" and "4g" give "2G", "3G" and "4G". Any other string gets the fallback
     * value. Every non-Wi-Fi branch, the fallback included, sends the same non-Wi-Fi event label.
     * getNetworkType2 is called again for each test, so a 4G device makes four calls.
     */
    private void trackingNetworkTypes() {
        Tracker easyTracker = EasyTracker.getInstance(this);
        if (PhoneInfo.getNetworkType2(getApplicationContext()).equals("wifi")) {

            easyTracker.set(Fields.customDimension(5), "WIFI");
            easyTracker.send(MapBuilder.createAppView().build());
            easyTracker.send(MapBuilder.createEvent("网络事件", "(WIFI)上网行为", null, null).build());

        }
        else if (PhoneInfo.getNetworkType2(getApplicationContext()).equals("2g")) {
            easyTracker.set(Fields.customDimension(5), "2G");
            easyTracker.send(MapBuilder.createAppView().build());
            easyTracker.send(MapBuilder.createEvent("网络事件", "(蜂窝)上网行为", null, null).build());
        }
        else if (PhoneInfo.getNetworkType2(getApplicationContext()).equals("3g")) {
            easyTracker.set(Fields.customDimension(5), "3G");
            easyTracker.send(MapBuilder.createAppView().build());
            easyTracker.send(MapBuilder.createEvent("网络事件", "(蜂窝)上网行为", null, null).build());
        } else if (PhoneInfo.getNetworkType2(getApplicationContext()).equals("4g")) {
            easyTracker.set(Fields.customDimension(5), "4G");
            easyTracker.send(MapBuilder.createAppView().build());
            easyTracker.send(MapBuilder.createEvent("网络事件", "(蜂窝)上网行为", null, null).build());
        } else {
            easyTracker.set(Fields.customDimension(5), "未知");
            easyTracker.send(MapBuilder.createAppView().build());
            easyTracker.send(MapBuilder.createEvent("网络事件", "(蜂窝)上网行为", null, null).build());
        }
    }

    /**
     * Throws IllegalStateException before onCreate has set the instance, or when the stored
     * instance is another application class; otherwise returns it cast to FTApplication.
     */
    public static FTApplication getInstance() {
        if (mInstance == null) {
            throw new IllegalStateException("application not init");
        }

        if (!(mInstance instanceof FTApplication)) {
            throw new IllegalStateException("unexcepted application instance");
        }

        return (FTApplication) mInstance;
    }

    /**
     * On the first launch with the install flag unset, appends a first-launch log entry and sets
     * the flag, so later launches skip both steps.
     */
    private void checkFirstInstall() {
        if (!CommonPreferences.getInstance(this).getInstallFlag()) {
            UILogUtils.saveAndAppendLogType("首次启动");
            CommonPreferences.getInstance(this).setInstallFlag(true);
        }
    }

    /**
     * Registers the shared listener with the LocationManager, passing the gps flag through, and
     * returns that same listener so callers can read or observe it.
     */
    public BestLocationListener requestLocationUpdates(boolean gps) {
        mBestLocationListener.register((LocationManager) getSystemService(Context.LOCATION_SERVICE), gps);

        return mBestLocationListener;
    }

    /**
     * Adds the observer before registering with gps set to true, so the observer is attached when
     * updates begin.
     */
    public BestLocationListener requestLocationUpdates(Observer observer) {
        mBestLocationListener.addObserver(observer);
        mBestLocationListener.register((LocationManager) getSystemService(Context.LOCATION_SERVICE), true);

        return mBestLocationListener;
    }

    /**
     * Unregisters the one shared listener, which stops updates for every observer, not only the
     * caller's.
     */
    public void removeLocationUpdates() {
        mBestLocationListener.unregister((LocationManager) getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * Removes the observer, then unregisters the listener even if other observers are still
     * attached.
     */
    public void removeLocationUpdates(Observer observer) {
        mBestLocationListener.deleteObserver(observer);

        removeLocationUpdates();
    }

    public Location getLastKnownLocation() {
        return mBestLocationListener.getLastKnownLocation();
    }

    /**
     * Throws a plain Exception with no message when the listener has no last known location.
     */
    public Location getLastKnownLocationOrThrow() throws Exception {
        Location location = mBestLocationListener.getLastKnownLocation();
        if (location == null) {
            throw new Exception();
        }

        return location;
    }

    public void clearLastKnownLocation() {
        mBestLocationListener.clearLastKnownLocation();
    }

    /**
     * Launch NotificationService
     */
    public void requestStartService() {
        // Returns at once; the service starts only when the task thread handles this message.
        mTaskHandler.sendMessage(mTaskHandler.obtainMessage(TaskHandler.MESSAGE_START_SERVICE));
    }

    /**
     * Runs on the looper given to it, here the background task thread. Message codes other than
     * MESSAGE_START_SERVICE fall through the switch and are ignored.
     */
    private class TaskHandler extends Handler {
        private static final int MESSAGE_START_SERVICE = 1;

        public TaskHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MESSAGE_START_SERVICE: {
                    // Starts the service by the implicit action named in ConstDef.
                    Intent intent = new Intent(ConstDef.ACTION_SEND_NOTIFICATIONSERVICE_NAME);
                    startService(intent);
                }
                    break;
            }
        }
    }

    private static final void registerTables() {
        DBRegistry.registerTable(CacheTableDefinition.getInstance());
        DBRegistry.registerTable(LogTableDefinition.getInstance());
    }

    /**
     * Reads the CHANNEL meta-data string. Returns null when the package lookup fails or the key is
     * absent, and logs the value only when TCSettings reports debug mode.
     */
    public static String getChannelId(Context context) {
        String channelId = null;

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            channelId = info.metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Can not get the channel id for this package", e);
        }

        if (TCSettings.isDebug()) {
            Log.d(TAG, "channelId = " + channelId);
        }

        return channelId;
    }
    
    /**
     * Follows the same lookup as getChannelId with the RELEASE_HOST key. The debug host and the
     * key and secret getters below differ only in their key and log text.
     */
    public static String getReleaseHost(Context context) {
        String HOST = null;

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            HOST = info.metaData.getString("RELEASE_HOST");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Can not get the release HOST for this package", e);
        }

        if (TCSettings.isDebug()) {
            Log.d(TAG, "Release HOST = " + HOST);
        }

        return HOST;
    }
    
    public static String getDebugHost(Context context) {
        String HOST = null;

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            HOST = info.metaData.getString("DEBUG_HOST");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Can not get the debug HOST for this package", e);
        }

        if (TCSettings.isDebug()) {
            Log.d(TAG, "Debug HOST = " + HOST);
        }

        return HOST;
    }
    
    public static String getReleaseApiKey(Context context) {
        String KEY = null;

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            KEY = info.metaData.getString("RELEASE_API_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Can not get the release API key for this package", e);
        }

        if (TCSettings.isDebug()) {
            Log.d(TAG, "Release API key = " + KEY);
        }

        return KEY;
    }
    
    public static String getDebugApiKey(Context context) {
        String KEY = null;

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            KEY = info.metaData.getString("DEBUG_API_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Can not get the debug API key for this package", e);
        }

        if (TCSettings.isDebug()) {
            Log.d(TAG, "Debug API key = " + KEY);
        }

        return KEY;
    }
    
    public static String getReleaseApiSecret(Context context) {
        String KEY = null;

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            KEY = info.metaData.getString("RELEASE_API_SECRET");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Can not get the release API Secret for this package", e);
        }

        // The two secret getters log only whether a value exists, not the value itself.
        if (TCSettings.isDebug()) {
            Log.d(TAG, "Release API Secret present = " + (KEY != null));
        }

        return KEY;
    }
    
    public static String getDebugApiSecret(Context context) {
        String SECRET = null;

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            SECRET = info.metaData.getString("DEBUG_API_SECRET");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Can not get the debug API Secret for this package", e);
        }

        if (TCSettings.isDebug()) {
            Log.d(TAG, "Debug API Secret present = " + (SECRET != null));
        }

        return SECRET;
    }

    /**
     * Decodes the resource twice. The pass with inJustDecodeBounds fills only outWidth and
     * outHeight, and the second pass decodes the pixels in ARGB_4444. The scale is screenWidth /
     * outWidth: for example, with outWidth 360 and screenWidth 720 the factor is 2.0, so
     * createBitmap returns a 720-pixel-wide bitmap whose height is also doubled.
     */
    public Bitmap getDefaultBitmap(int screenWidth) {
        Bitmap picture = null;
        if (null != mDefaultBitmap && !mDefaultBitmap.isRecycled()) {
            picture = mDefaultBitmap;
        } else {
            final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), R.drawable.default_350, bitmapOptions);
            bitmapOptions.inJustDecodeBounds = false;
            bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
            bitmapOptions.inPurgeable = true;
            Bitmap mBackgroundBm = BitmapFactory.decodeResource(getResources(), R.drawable.default_350, bitmapOptions);
            Matrix matrix = new Matrix();
            float factor = (float) screenWidth / (float) (bitmapOptions.outWidth);
            matrix.postScale(factor, factor);
            Bitmap mBackgroundBm2 = Bitmap.createBitmap(mBackgroundBm, 0, 0, bitmapOptions.outWidth,
                    bitmapOptions.outHeight, matrix, true);
            // An immutable ARGB_4444 copy becomes the cached bitmap. The unscaled decode is
            // recycled only after the scaled bitmap and its copy exist.
            picture = mBackgroundBm2.copy(Bitmap.Config.ARGB_4444, false);
            mDefaultBitmap = picture;
            mBackgroundBm.recycle();
        }
        return picture;
    }

    public String getSpecialTag() {
        return mSpecialTag;
    }

    public void setSpecialTag(String mSpecialTag) {
        this.mSpecialTag = mSpecialTag;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

}
