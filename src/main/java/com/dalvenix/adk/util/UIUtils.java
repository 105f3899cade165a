/*
 * Builds request URLs from the host held by TCSettings and wraps request bodies in a one-key map;
 * every member is static.
 */
package com.dalvenix.adk.util;

import android.os.Build;
import android.text.TextUtils;

import com.dalvenix.adk.TCSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * Request URL and request body helpers shared by the framework and the app.
 */
public final class UIUtils {

    private UIUtils() {
    }

    /**
     * The host set in TCSettings followed by path. An absolute http(s) URL is returned unchanged;
     * a null or empty path gives the host.
     */
    public static String generateRequestUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return TCSettings.getHost();
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // Plain concatenation with no separator added, so the slash between host and path must
        // come from one of the two strings.
        return TCSettings.getHost() + path;
    }

    /**
     * Wraps body in the {"request": body} envelope the log server expects.
     */
    public static Map<String, Object> getRequestParams(Object body) {
        // A new map on each call, so callers may add keys; a null body is stored as a null value.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("request", body);
        return params;
    }

    public static boolean isHoneycomb() {
        // True from API level 11 upward.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
