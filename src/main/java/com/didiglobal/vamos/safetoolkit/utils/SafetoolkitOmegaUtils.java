/*
 * Sends two tracking events through VasOmegaUtil, each with a one-entry map that holds the bubble
 * state under "state".
 */
package com.didiglobal.vamos.safetoolkit.utils;

import com.didiglobal.oasis.common.omega.VasOmegaUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking of the safe toolkit bubbles: shown and clicked, with the bubble's state.
 */
public final class SafetoolkitOmegaUtils {
    private SafetoolkitOmegaUtils() {
    }

    public static void sendBubbleShow(int state) {
        VasOmegaUtil.trackEvent("vas_safetoolkit_bubble_sw", params(state));
    }

    public static void sendBubbleClick(int state) {
        VasOmegaUtil.trackEvent("vas_safetoolkit_bubble_ck", params(state));
    }

    /**
     * A new map is built for each event, so events share no parameter state.
     */
    private static Map<String, Object> params(int state) {
        Map<String, Object> params = new HashMap<>();
        params.put("state", state);
        return params;
    }
}
