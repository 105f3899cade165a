// Stand-in for Google Analytics SDK v3's Fields (com.google.analytics.tracking.android), which no
// registry serves. Written from the app's callers.
package com.google.analytics.tracking.android;

/**
 * Names of hit parameters.
 */
public class Fields {

    public static String customDimension(int index) {
        return "&cd" + index;
    }

    public static String customMetric(int index) {
        return "&cm" + index;
    }
}
