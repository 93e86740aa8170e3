package com.didi.sdk.monitor;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/** Technical tracking of the passenger app ("tech_pax_..." events). */
public final class GlobalPaxTechTracker {

    private static final GlobalPaxTechTracker INSTANCE = new GlobalPaxTechTracker();

    private GlobalPaxTechTracker() {
    }

    public static GlobalPaxTechTracker getInstance() {
        return INSTANCE;
    }

    /** The trip offers its PIN to the passenger. */
    public void trackPIN(int productId, String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", productId);
        params.put("order_id", orderId);
        OmegaSDK.trackEvent("tech_pax_pin_sw", params);
    }
}
