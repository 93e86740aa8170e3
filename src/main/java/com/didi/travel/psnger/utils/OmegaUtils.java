package com.didi.travel.psnger.utils;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * The order SDK's tracking helpers: events with a map of attributes or a single key/value pair.
 */
public class OmegaUtils {

    public static void trackEvent(String eventId, Map<String, Object> params) {
        Omega.trackEvent(eventId, params);
    }

    public static void trackEvent(String eventId, String key, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        Omega.trackEvent(eventId, params);
    }
}
