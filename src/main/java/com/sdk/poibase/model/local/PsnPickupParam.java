/*
 * Holds a request for where an order's billing began; toMap copies its fields into a map under the
 * server's parameter names.
 */
package com.sdk.poibase.model.local;

import java.util.HashMap;

/**
 * Request of the pick-up point where the driver actually started billing an order.
 */
public class PsnPickupParam {
    public int productid;
    public String mapSdkType;
    public String coordinateType;
    public String requsterType;
    public String orderId;
    public int opType;
    public String token;

    /**
     * Every key is put, so an unset string goes in as a null value.
     */
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("productid", productid);
        map.put("map_type", mapSdkType);
        map.put("coordinate_type", coordinateType);
        map.put("requester_type", requsterType);
        map.put("order_id", orderId);
        map.put("op_type", opType);
        map.put("token", token);
        return map;
    }
}
