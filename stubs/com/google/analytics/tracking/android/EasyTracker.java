// Stand-in for Google Analytics SDK v3's EasyTracker (com.google.analytics.tracking.android), which
// no registry serves. Written from the app's callers: one tracker for the app, no network.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/**
 * The app's single tracker.
 */
public class EasyTracker extends Tracker {

    private static EasyTracker sInstance;

    private EasyTracker() {
    }

    /**
     * The context is ignored here; the SDK's EasyTracker reads its settings resources through it.
     */
    public static synchronized EasyTracker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EasyTracker();
        }
        return sInstance;
    }

    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }
}
