// Stand-in for the maker's tracking SDK (older entry point): hands events to OmegaSDK, which logs them.
package com.didichuxing.omega.sdk;

import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

public final class Omega {
    private Omega() {
    }

    public static void trackEvent(String eventId) {
        OmegaSDK.trackEvent(eventId);
    }

    public static void trackEvent(String eventId, Map<String, ?> attrs) {
        OmegaSDK.trackEvent(eventId, attrs);
    }

    public static void trackEvent(Event event) {
        OmegaSDK.trackEvent(event);
    }

    public static Event newEvent(String eventId) {
        return new Event(eventId);
    }

    public static void trackError(String errorName, Throwable error) {
        OmegaSDK.trackError(errorName, error);
    }
}
