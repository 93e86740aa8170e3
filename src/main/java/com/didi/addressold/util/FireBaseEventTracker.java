package com.didi.addressold.util;

import java.util.Map;

/**
 * Hands the address pages' tracking events to the listener the host set (none: dropped).
 */
public final class FireBaseEventTracker {
    private static FireBaseEventTrackListener sListener;

    private FireBaseEventTracker() {
    }

    public static void setFireBaseEventTrackListener(FireBaseEventTrackListener listener) {
        sListener = listener;
    }

    public static void trackEvent(String eventId, Map<String, Object> params) {
        FireBaseEventTrackListener listener = sListener;
        if (listener != null) {
            listener.trackEvent(eventId, params);
        }
    }
}
