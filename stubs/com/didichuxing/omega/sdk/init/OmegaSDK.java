// Stand-in for the maker's tracking SDK: events and errors are only written to the log.
package com.didichuxing.omega.sdk.init;

import android.content.Context;
import android.util.Log;

import com.didichuxing.omega.sdk.common.record.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Writes events, errors, sessions and page changes only to the Android log, keeping global
 * attributes and the ids of the latest 200 events in memory; nothing is uploaded.
 */
public final class OmegaSDK {
    private static final String TAG = "Omega";
    private static final Map<String, Object> GLOBAL_ATTRS = new ConcurrentHashMap<>();
    private static final List<String> RECENT = Collections.synchronizedList(new ArrayList<String>());
    private static boolean debug;

    private OmegaSDK() {
    }

    public static void init(Context context) {
        Log.d(TAG, "init");
    }

    public static void setDebugModel(boolean isDebug) {
        debug = isDebug;
    }

    public static void trackEvent(String eventId) {
        record(eventId, null);
    }

    public static void trackEvent(String eventId, Map<String, ?> attrs) {
        record(eventId, attrs);
    }

    public static void trackEvent(String eventId, String label, Map<String, ?> attrs) {
        // The label is dropped in this stub.
        record(eventId, attrs);
    }

    public static void trackEvent(Event event) {
        record(event.getEventId(), event.getAllAttrs());
    }

    public static void trackError(String errorName, Throwable error) {
        Log.w(TAG, "error " + errorName, error);
    }

    public static void putGlobalKV(String key, Object value) {
        if (key != null && value != null) {
            GLOBAL_ATTRS.put(key, value);
        }
    }

    public static void removeGlobalKV(String key) {
        if (key != null) {
            GLOBAL_ATTRS.remove(key);
        }
    }

    /** Attribute sent with every event; null when none is set. */
    public static Object getGlobalAttr(String key) {
        return GLOBAL_ATTRS.get(key);
    }

    public static void startSession() {
        Log.d(TAG, "session start");
    }

    public static void stopSession() {
        Log.d(TAG, "session stop");
    }

    public static void fireFragmentResumed(Object fragment) {
        Log.d(TAG, "page resumed " + fragment.getClass().getSimpleName());
    }

    public static void fireFragmentPaused(Object fragment) {
        Log.d(TAG, "page paused " + fragment.getClass().getSimpleName());
    }

    /** Ids of the events tracked so far, oldest first (for checks of what was sent). */
    public static List<String> recentEvents() {
        synchronized (RECENT) {
            return new ArrayList<>(RECENT);
        }
    }

    private static void record(String eventId, Map<String, ?> attrs) {
        RECENT.add(eventId);
        if (RECENT.size() > 200) {
            RECENT.remove(0);
        }
        Log.d(TAG, "event " + eventId + (attrs == null ? "" : " " + attrs));
    }
}
