/*
 * Carries two error strings, one for the driver and one for the route, to a callback.
 */
package com.didi.map.global.sctx.model;

public class ShowErrorCallBackValue {
    public String driverErr;
    public String routeErr;

    public ShowErrorCallBackValue(String driverErr, String routeErr) {
        this.driverErr = driverErr;
        this.routeErr = routeErr;
    }
}
