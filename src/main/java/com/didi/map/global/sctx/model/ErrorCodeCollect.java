package com.didi.map.global.sctx.model;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Why the share-trip view could not show the car or the route: the codes set, read as text for
 * the error report ("" while none was set).
 */
public class ErrorCodeCollect {

    private int driverError;
    private int routeError;

    public String getDriverError() {
        return driverError == 0 ? "" : String.valueOf(driverError);
    }

    public void setDriverError(int driverError) {
        this.driverError = driverError;
    }

    public String getRouteError() {
        return routeError == 0 ? "" : String.valueOf(routeError);
    }

    public void setRouteError(int routeError) {
        this.routeError = routeError;
    }

    /** Reports a car or route that could not be shown; nothing is sent when both are empty. */
    public static void trackSctxShowError(String carError, String routeError, String version) {
        if (TextUtils.isEmpty(carError) && TextUtils.isEmpty(routeError)) {
            return;
        }
        Map<String, Object> a = new HashMap<>();
        a.put("car_error", carError);
        a.put("route_error", routeError);
        a.put("version", version);
        OmegaSDK.trackEvent("map_sctx_show_error", a);
    }
}
