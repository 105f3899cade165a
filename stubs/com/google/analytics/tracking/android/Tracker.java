// Stand-in for Google Analytics SDK v3's Tracker (com.google.analytics.tracking.android), which no
// registry serves. Written from the app's callers; nothing goes over the network: the hits it is
// given are kept in a list.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends hits made of the values set so far plus the hit's own parameters.
 */
public class Tracker {

    private final Map<String, String> mFields = new HashMap<String, String>();
    private final List<Map<String, String>> mSentHits = new ArrayList<Map<String, String>>();

    public synchronized void set(String key, String value) {
        mFields.put(key, value);
    }

    /**
     * This stub only keeps the hit in memory, unlike the SDK's Tracker, which dispatches it to
     * Google Analytics.
     */
    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(mFields);
        hit.putAll(params);
        mSentHits.add(hit);
    }

    /**
     * The hits sent so far, oldest first.
     */
    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<Map<String, String>>(mSentHits);
    }
}
