// Stand-in for the payment SDK's tracker: events and global parameters go to the log.
package com.didi.payment.base.tracker;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class PayTracker {
    private static final Map<String, Object> GLOBALS = new HashMap<>();

    private PayTracker() {
    }

    public static void putGlobal(String key, Object value) {
        GLOBALS.put(key, value);
    }

    public static void trackEvent(String event) {
        trackEvent(event, null);
    }

    public static void trackEvent(String event, Map<String, Object> params) {
        Log.d("PayTracker", event + " " + (params == null ? "{}" : params) + " " + GLOBALS);
    }
}
