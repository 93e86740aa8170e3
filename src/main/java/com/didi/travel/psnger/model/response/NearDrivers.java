package com.didi.travel.psnger.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The cars the server places near the asked point (or the order's drivers), and the nearest's minutes. */
public class NearDrivers {

    /** One car: who drives it, where it is and where it heads (degrees from north). */
    public static class NearDriver {
        public String driverId;
        public double lat;
        public double lng;
        public float angle;
    }

    @SerializedName("driverLocations")
    public List<NearDriver> drivers;
    /** Minutes until the nearest car could be there; -1 when unknown. */
    public int eta = -1;
}
