package com.didiglobal.oasis.travel.core.model.request;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the request map of the passenger's invitation to a driver's trip (oasis/pInvite).
 */
public class PsgInviteParams {

    private String oid;
    private String tripId;

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    /** Both entries are always present; an unset id is sent as "". */
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid == null ? "" : oid);
        params.put("trip_id", tripId == null ? "" : tripId);
        return params;
    }
}
