/*
 * Three static helpers for tracking online images. Each builds a new parameter map keyed by url,
 * adds its own fields and posts one Omega event.
 */
package com.didi.sdk.resource.warehouse.tools;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking of the resource warehouse's online images: each load, and how a download ended.
 */
public final class OmegaUtil {

    private OmegaUtil() {
    }

    /**
     * The cache flag is sent as 1 or 0, not as a boolean.
     */
    public static void loadUrlEvent(String url, boolean hasCache) {
        Map<String, Object> params = new HashMap<>();
        params.put("url", url);
        params.put("has_cache", hasCache ? 1 : 0);
        Omega.trackEvent("tone_p_x_resource_load_url", params);
    }

    /**
     * The cost is sent as the caller measured it; nothing is computed here.
     */
    public static void loadUrlIfNeedDownloadSuccessEvent(String url, long costMillis) {
        Map<String, Object> params = new HashMap<>();
        params.put("url", url);
        params.put("cost", costMillis);
        Omega.trackEvent("tone_p_x_resource_download_success", params);
    }

    /**
     * The reason string is passed through as given, including null.
     */
    public static void loadUrlIfNeedDownloadFailEvent(String url, long costMillis, String reason) {
        Map<String, Object> params = new HashMap<>();
        params.put("url", url);
        params.put("cost", costMillis);
        params.put("reason", reason);
        Omega.trackEvent("tone_p_x_resource_download_fail", params);
    }
}
