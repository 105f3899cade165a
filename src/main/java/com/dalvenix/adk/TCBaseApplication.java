/*
 * Application subclass that publishes itself as a static instance and caches its package name in
 * onCreate, then offers app-wide helpers for version, channel, device ID and phone number.
 * getInstance and PACKAGE_NAME stay null until onCreate has run. The device ID is read from
 * CommonPreferences and, when missing, generated by TCUUID and saved back, so later calls return
 * the same value.
 */
package com.dalvenix.adk;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class TCBaseApplication extends Application {
    
    protected static TCBaseApplication mInstance;
    
    public static String PACKAGE_NAME = null;
    
    
    @Override
    public void onCreate() {
        super.onCreate();

        // Set first, so static callers can reach this object as soon as onCreate runs.
        mInstance = this;
        initPackageName();


    }

    public static TCBaseApplication getInstance() {
        return mInstance;
    }
    
    private void initPackageName() {
        PACKAGE_NAME = getPackageName();
    }

    public String getVersion() {
        StringBuilder sbVersion = new StringBuilder();
        // The result is the package name, a colon and the integer versionCode, for example
        // "pkg:12".
        sbVersion.append(PACKAGE_NAME).append(":");
        try {
            sbVersion.append(this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode);
        } catch (NameNotFoundException e) {
            // Rethrown unchecked, so callers need no try block.
            throw new RuntimeException(e);
        }
        return sbVersion.toString();
    }
    
    /**
     * 是否首次安装
     * 
     * @return
     */
    public boolean isFirstEnterApp() {
        return CommonPreferences.getInstance(this).isFirstEnterAppVer();
    }
    
    /** 获取手机设备号 */
    public String getDeviceUUIDString() {
        String uuid = CommonPreferences.getInstance(this)
                .getDeviceUUID();
        // Catches both null and "" from the store. The generated value is saved, so the next call
        // skips TCUUID.
        if (TextUtils.isEmpty(uuid)) {
           
            uuid = TCUUID.getDeviceUUID(this);
           CommonPreferences.getInstance(this)
                    .setDeviceUUID(uuid);
        }
        return uuid;
    }

    /** 获取本机的手机号 */
    public String getPhoneNumber() {
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // Returned exactly as the telephony service gives it; this method adds no null or format
        // check.
        String phoneNumber = tm.getLine1Number();
        return phoneNumber;
    }
    
    public static String getPlatformName() {
        return "Android";
    }
    
    /**
     * 返回版本名称
     * 
     * @return
     */
    public String getVersionName() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns "" instead of null when the package lookup failed.
        return packInfo == null ? "" : packInfo.versionName;
    }
    /**
     * 返回渠道ID
     * 
     * @return
     */
    public String getChannelId() {

        String channelId = null;
        try {
            ApplicationInfo appInfo = TCBaseApplication.getInstance().getPackageManager()
                    .getApplicationInfo(TCBaseApplication.getInstance().getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // Reads the "CHANNEL" meta-data value. The result stays null if there is no
                // meta-data, no such key, or the lookup throws.
                channelId = appInfo.metaData.getString("CHANNEL");
            }
            
        } catch (NameNotFoundException e) {
     
        }
        if (TCSettings.isDebug()) {
          
        }
        return channelId;
    }
}
