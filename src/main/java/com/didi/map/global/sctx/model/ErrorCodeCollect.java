package com.didi.map.global.sctx.model;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Why the share-trip view could not show the car or the route (0 = no error).
 */
public class ErrorCodeCollect {

    private int driverError;
    private int routeError;

    public int getDriverError() {
        return driverError;
    }

    public void setDriverError(int driverError) {
        this.driverError = driverError;
    }

    public int getRouteError() {
        return routeError;
    }

    public void setRouteError(int routeError) {
        this.routeError = routeError;
    }

    /** Reports a car or route that could not be shown; nothing is sent when both are 0. */
    public static void trackSctxShowError(int carError, int routeError, String version) {
        if (carError == 0 && routeError == 0) {
            return;
        }
        Map<String, Object> a = new HashMap<>();
        a.put("car_error", carError);
        a.put("route_error", routeError);
        a.put("version", version);
        OmegaSDK.trackEvent("map_sctx_show_error", a);
    }
}
