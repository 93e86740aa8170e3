package com.didi.component.business.util;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracking of the ride pages: every event carries the global attributes set with
 * {@link #putGlobal} (page id, business id, order type) besides its own.
 */
public final class GlobalOmegaUtils {

    private static final Map<String, Object> sGlobals = new ConcurrentHashMap<>();

    private GlobalOmegaUtils() {
    }

    public static void putGlobal(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            sGlobals.remove(key);
        } else {
            sGlobals.put(key, value);
        }
    }

    public static Object getGlobal(String key) {
        return sGlobals.get(key);
    }

    public static void setBusinessId(int businessId) {
        putGlobal("g_BizId", businessId);
    }

    /** The business of the context becomes the events' business id. */
    public static void setBusinessId(com.didi.sdk.app.BusinessContext businessContext) {
        setBusinessId(BusinessUtils.getCurrentBID(businessContext));
    }

    public static void removeOrderType() {
        sGlobals.remove("g_OrderType");
    }

    public static void trackEvent(String eventId) {
        trackEvent(eventId, (Map<String, Object>) null);
    }

    public static void trackEvent(String eventId, String key, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        trackEvent(eventId, params);
    }

    public static void trackEvent(String eventId, Map<String, ?> params) {
        Map<String, Object> all = new HashMap<>(sGlobals);
        if (params != null) {
            all.putAll(params);
        }
        OmegaSDK.trackEvent(eventId, all);
    }
}
