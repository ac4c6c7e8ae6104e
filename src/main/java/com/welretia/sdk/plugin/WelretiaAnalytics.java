/*
 * Singleton that records an analytics event by writing its ID and parameter map to the debug log
 * under its tag. The tests check events by reading that log.
 */
package com.welretia.sdk.plugin;

import android.util.Log;

import java.util.Map;

public class WelretiaAnalytics {
    private static final String TAG = "WelretiaAnalytics";
    private static final WelretiaAnalytics instance = new WelretiaAnalytics();

    public static WelretiaAnalytics getInstance() {
        return instance;
    }

    public void event(String eventId, Map<String, String> params) {
        Log.d(TAG, "event: " + eventId + ", params: " + params);
    }
}
