// Stand-in for the UI kit's tracking helper (generic kit): reports show and click of a configured bubble or banner to the tracking stand-in.
package com.didi.global.globalgenerickit.utils;

import com.didi.global.globalgenerickit.model.ComponentConfigBubbleModel;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public final class OmegaUtils {

    private OmegaUtils() {
    }

    public static void trackComponentConfigBannerSW(ComponentConfigBubbleModel model) {
        track("gp_component_config_banner_sw", model, null);
    }

    public static void trackComponentConfigBannerCK(ComponentConfigBubbleModel model, String type) {
        track("gp_component_config_banner_ck", model, type);
    }

    private static void track(String event, ComponentConfigBubbleModel model, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", model == null ? null : model.id);
        params.put("type", type);
        OmegaSDK.trackEvent(event, params);
    }
}
