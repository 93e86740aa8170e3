// Stand-in for the maker's generic UI kit (globalgenerickit): tracks the loading of a card's pictures through the analytics stand-in.
package com.didi.global.globalgenerickit.eventtracker;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public final class ImgLoadTracker {
    private ImgLoadTracker() {
    }

    public static void loadUrlOmega(String url, Map<String, Object> params) {
        Map<String, Object> attrs = new HashMap<>(params);
        attrs.put("url", url);
        OmegaSDK.trackEvent("ggk_img_load_start", attrs);
    }

    /** ret 0 is loaded, 1 failed; the time is from the start of the load. */
    public static void loadUrlRetOmega(String url, Map<String, Object> params, int ret, long startTime) {
        Map<String, Object> attrs = new HashMap<>(params);
        attrs.put("url", url);
        attrs.put("ret", ret);
        attrs.put("cost", System.currentTimeMillis() - startTime);
        OmegaSDK.trackEvent("ggk_img_load_ret", attrs);
    }
}
