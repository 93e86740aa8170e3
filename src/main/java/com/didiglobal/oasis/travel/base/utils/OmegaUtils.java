package com.didiglobal.oasis.travel.base.utils;

import com.didichuxing.omega.sdk.Omega;

import java.util.Map;

/**
 * Analytics of the order SDKs: events go to the tracking SDK.
 */
public class OmegaUtils {

    public static void trackEvent(String eventId, Map<String, Object> params) {
        Omega.trackEvent(eventId, params);
    }
}
