/*
 * Holds process-wide static settings: server host, app key, API secret, debug flags and log
 * options. Values start at the defaults below and change only through the setters. getHost and
 * getApiKeySecret throw until their setters have stored a non-empty value, so setup must run
 * before anything reads them. Most fields are volatile, so a value set on one thread is seen by
 * other threads.
 */
package com.dalvenix.adk;

import android.text.TextUtils;

public class TCSettings {
    public static final String OS_VERSION_PREFIX = "android:";

    private static boolean sDebug = false;

    private static volatile boolean sAppendLogSync = true;

    private static volatile boolean sAppClickLogEnable = true;

    /**
     * Default is 300000, that is 5 * 60000.
     */
    private static volatile int sSendLogTaskPeriod = 5 * 60000;

    /**
     * Default: false.
     */
    private static volatile boolean sUseNetworkWatcher = false;

    /**
     * Default: false.
     */
    private static volatile boolean sUseDebugServer = false;


    public static String getHost() {
        // Null or "" makes this throw NullPointerException instead of returning the value.
        if (TextUtils.isEmpty(sHost)) {
            throw new NullPointerException("Application server host is not specified!!!");
        }
        return sHost;
    }

    public static void setHost(String host) {
        TCSettings.sHost = host;
    }

    public static String getAppKey() {
        // Unlike getHost there is no check, so this returns null until setAppKey is called.
        return sAppKey;
    }

    public static void setAppKey(String appKey) {
        TCSettings.sAppKey = appKey;
    }

    /**
     * Null until setHost is called.
     */
    private static volatile String sHost = null;

    private static volatile String sAppKey = null;

    private static volatile String sApiKeySecret = null;

    public static String getApiKeySecret() {
        // Follows the same rule as getHost: null or "" throws.
        if (TextUtils.isEmpty(sApiKeySecret)) {
            throw new NullPointerException("Application API secret is not specified!!!");
        }
        return sApiKeySecret;
    }

    public static void setApiKeySecret(String apiKeySecret) {
        TCSettings.sApiKeySecret = apiKeySecret;
    }

    /**
     * Check if the app server host is debug server.
     * 
     * @return True if this app server host is switched to debug server; false if not.
     */
    public static boolean isUseDebugServer() {
        return sUseDebugServer;
    }

    public static void setUseDebugServer(boolean useDebugServer) {
        TCSettings.sUseDebugServer = useDebugServer;
    }

    /**
     * Check if the Application is in debug mode.
     * 
     * @return True if this app is in debug mode; false if not.
     */
    public static boolean isDebug() {
        // Returns sDebug, which starts as false.
        return sDebug;
    }

    public static boolean isUseNetworkWatcher() {
        return sUseNetworkWatcher;
    }

    public static void setUseNetworkWatcher(boolean useNetworkWatcher) {
        TCSettings.sUseNetworkWatcher = useNetworkWatcher;
    }

    public static int getSendLogTaskPeriod() {
        return sSendLogTaskPeriod;
    }

    public static void setSendLogTaskPeriod(int sendLogTaskPeriod) {
        TCSettings.sSendLogTaskPeriod = sendLogTaskPeriod;
    }

    public static boolean isAppendLogSync() {
        return sAppendLogSync;
    }

    public static void setAppendLogSync(boolean appendLogSync) {
        TCSettings.sAppendLogSync = appendLogSync;
    }

    public static boolean isAppClickLogEnable() {
        return sAppClickLogEnable;
    }

    public static void setAppClickLogEnable(boolean appClickLogEnable) {
        TCSettings.sAppClickLogEnable = appClickLogEnable;
    }

}
