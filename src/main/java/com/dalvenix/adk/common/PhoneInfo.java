/*
 * Gathers device, SIM and network details by asking system services through the given context.
 * Each public method wraps its whole lookup in try and maps any failure to a fixed fallback, so
 * callers never need to catch. getCarriarName builds on the code from getCarriar, and
 * getNetworkType2 asks ImageAdapter instead of ConnectivityManager.
 */
package com.dalvenix.adk.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.dalvenix.adk.R;
import com.dalvenix.adk.TCBaseApplication;
import com.dalvenix.adk.net.nimg.ImageAdapter;

/**
 * Device, SIM and network facts for logs and analytics. Every method is null-safe and never
 * throws: a missing permission or service gives null (ids) or "" (labels).
 */
public final class PhoneInfo {

    private PhoneInfo() {
    }

    /**
     * May return null; the callers' try turns the resulting exception into their fallback.
     */
    private static TelephonyManager getTelephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active; callers check for it.
        return cm.getActiveNetworkInfo();
    }

    public static String getLocalMacAddress(Context context) {
        try {
            // Takes the service from the application context, not the given one.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getImei(Context context) {
        try {
            // A missing permission or telephony service throws, which is caught and returned as
            // null.
            return getTelephony(context).getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getImsi(Context context) {
        try {
            return getTelephony(context).getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The SIM operator code, e.g. "46000".
     */
    public static String getCarriar(Context context) {
        try {
            String operator = getTelephony(context).getSimOperator();
            // Never null, so getCarriarName can call equals without a check.
            return operator != null ? operator : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCarriarName(Context context) {
        try {
            String code = getCarriar(context);
            int resId;
            // Each listed code selects one of three resource strings; "" or any unlisted code
            // selects R.string.others.
            if (code.equals("46000") || code.equals("46002") || code.equals("46004")
                    || code.equals("46007") || code.equals("46008")) {
                resId = R.string.china_mobile;
            } else if (code.equals("46001") || code.equals("46006") || code.equals("46009")) {
                resId = R.string.china_unicom;
            } else if (code.equals("46003") || code.equals("46005") || code.equals("46011")) {
                resId = R.string.china_net;
            } else {
                resId = R.string.others;
            }
            // The label comes from the context's resources; "" only when something above throws.
            return context.getString(resId);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The type name of the active network, "WIFI" or "MOBILE"; "" when there is none.
     */
    public static String getPhoneType(Context context) {
        try {
            NetworkInfo info = getActiveNetworkInfo(context);
            String type = info != null ? info.getTypeName() : null;
            return type != null ? type : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The subtype name of the active network, e.g. "EDGE" or "LTE"; "" when there is none.
     */
    public static String getNetworkType(Context context) {
        try {
            NetworkInfo info = getActiveNetworkInfo(context);
            String subtype = info != null ? info.getSubtypeName() : null;
            return subtype != null ? subtype : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * "wifi", "2g", "3g", "4g", "none" or "unknown", as ImageAdapter classifies the network.
     */
    public static String getNetworkType2(Context context) {
        try {
            return ImageAdapter.getNetWork().getNetworkType();
        } catch (Exception e) {
            // ImageAdapter throws on a mobile network without a subtype name.
            return ImageAdapter.NetWork.NET_TYPE_UNKNOWN.getNetworkType();
        }
    }

    public static String getPhoneNumber(Context context) {
        try {
            // Works only when the application object is a TCBaseApplication; otherwise the cast
            // throws and null is returned.
            return ((TCBaseApplication) context.getApplicationContext()).getPhoneNumber();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getDeviceModel() {
        // Needs no context and cannot fail, so it has no try.
        return Build.MODEL;
    }

    public static boolean checkNetWork(Context context) {
        try {
            NetworkInfo info = getActiveNetworkInfo(context);
            // Counts only an active network that is already connected.
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
