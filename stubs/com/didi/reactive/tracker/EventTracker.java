// Stand-in for the maker's reactive tracking SDK: events go to the tracking stand-in (OmegaSDK), which only logs them.
package com.didi.reactive.tracker;

import com.didichuxing.omega.sdk.init.OmegaSDK;

public class EventTracker {

    public static void trackEvent(String eventId) {
        OmegaSDK.trackEvent(eventId);
    }

    public static void trackEvent(String eventId, Attrs attrs) {
        OmegaSDK.trackEvent(eventId, attrs == null ? null : attrs.toMap());
    }
}
