package com.didi.map.google.omega;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking of the order trajectory requests: a server answer with a nonzero ret, and a request
 * that was not sent because a parameter was missing (the caller's code says which).
 */
public final class OrderTrajOmegaManager {

    private OrderTrajOmegaManager() {
    }

    public static void trackOrderTrajResultError(Integer ret, Long logId) {
        Map<String, Object> a = new HashMap<>();
        a.put("ret", ret);
        a.put("log_id", logId);
        OmegaSDK.trackEvent("map_order_traj_result_error", a);
    }

    public static void trackOrderTrajParamError(int type) {
        Map<String, Object> a = new HashMap<>();
        a.put("type", type);
        OmegaSDK.trackEvent("map_order_traj_param_error", a);
    }
}
