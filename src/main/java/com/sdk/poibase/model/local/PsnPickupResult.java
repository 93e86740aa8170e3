package com.sdk.poibase.model.local;

import com.sdk.poibase.model.HttpResultBase;

/**
 * Answer of a personal pick-up request: where billing began for the order.
 */
public class PsnPickupResult extends HttpResultBase {
    public PsnPickupInfo result;

    public static class PsnPickupInfo {
        public double lat;
        public double lng;
        public String userId;
        public double accuracy;
    }
}
