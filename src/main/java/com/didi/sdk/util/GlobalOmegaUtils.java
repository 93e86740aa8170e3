package com.didi.sdk.util;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking helpers: an event alone, with one attribute or with a map of them.
 */
public class GlobalOmegaUtils {

    public static void trackEvent(String eventId) {
        OmegaSDK.trackEvent(eventId);
    }

    public static void trackEvent(String eventId, String key, Object value) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(key, value);
        OmegaSDK.trackEvent(eventId, attrs);
    }

    public static void trackEvent(String eventId, Map<String, ?> attrs) {
        OmegaSDK.trackEvent(eventId, attrs);
    }
}
