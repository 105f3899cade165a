// Stand-in for the Getui push SDK's PushManager (com.igexin.sdk), which no registry serves. Written
// from the app's callers, no network: like the SDK once registered, it hands the app a client id by
// broadcasting action "com.igexin.sdk.action.<appid>" with the int extra "action" 10002 and the
// string extra "clientid". The appid is the manifest meta-data PUSH_APPID, else the package name.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.UUID;

/**
 * Starts the push service for the app.
 */
public class PushManager {

    private static final int ACTION_GET_CLIENTID = 10002;

    private static PushManager sInstance;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    /**
     * Registers the device and, once the caller has returned, broadcasts its client id: 32 hex
     * digits that stay the same for this app on this device.
     */
    public void initialize(Context context) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String appId = app.getPackageName();
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("PUSH_APPID") != null) {
                appId = String.valueOf(info.metaData.get("PUSH_APPID"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // keeps the package name
        }
        String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The client id is made on the device from the package name and ANDROID_ID, where the SDK
        // gets one from its service, and no push message payloads are ever broadcast.
        String clientId = UUID.nameUUIDFromBytes((app.getPackageName() + androidId).getBytes()).toString()
                .replace("-", "");
        final Intent intent = new Intent("com.igexin.sdk.action." + appId);
        intent.setPackage(app.getPackageName());
        intent.putExtra("action", ACTION_GET_CLIENTID);
        intent.putExtra("clientid", clientId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                app.sendBroadcast(intent);
            }
        });
    }
}
