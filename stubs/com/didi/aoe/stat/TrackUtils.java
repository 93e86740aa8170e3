// Stand-in for the maker's on-device inference SDK (AoE): its events go to the tracking stand-in.
package com.didi.aoe.stat;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public final class TrackUtils {
    private TrackUtils() {
    }

    public static void report(String event, String key, String value) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        OmegaSDK.trackEvent(event, params);
    }

    @SuppressWarnings("unchecked")
    public static void report(String event, Map data) {
        OmegaSDK.trackEvent(event, data == null ? new HashMap<>() : new HashMap<String, Object>(data));
    }
}
