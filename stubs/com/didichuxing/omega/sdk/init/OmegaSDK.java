// Stand-in for the maker's tracking SDK: events and errors are only written to the log.
package com.didichuxing.omega.sdk.init;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OmegaSDK {
    private static final String TAG = "Omega";
    private static final Map<String, Object> GLOBAL_ATTRS = new ConcurrentHashMap<>();

    private OmegaSDK() {
    }

    public static void trackEvent(String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void trackEvent(String eventId, Map<String, Object> attrs) {
        Log.d(TAG, "event " + eventId + " " + attrs);
    }

    public static void trackError(String errorName, Throwable error) {
        Log.w(TAG, "error " + errorName, error);
    }

    /** Attribute sent with every event; null when none is set. */
    public static Object getGlobalAttr(String key) {
        return GLOBAL_ATTRS.get(key);
    }

    /** Page-view tracking of a fragment coming to the front; logged only. */
    public static void fireFragmentResumed(Object fragment) {
        Log.d(TAG, "resumed " + fragment.getClass().getSimpleName());
    }

    public static void fireFragmentPaused(Object fragment) {
        Log.d(TAG, "paused " + fragment.getClass().getSimpleName());
    }
}
