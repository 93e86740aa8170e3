package com.didi.map.global.component.slideCars.api;

import java.util.List;

/**
 * The cars near a point, as the car-sliding server answers.
 */
public class NearCarDriver {

    /** One car: who drives it, where it is and where it heads (degrees from north). */
    public static class DriverLocation {
        public String driverId;
        public double lat;
        public double lng;
        public float angle;
    }

    public List<DriverLocation> driverLocations;
    /** Minutes until the nearest car could be there; -1 when unknown. */
    public int eta = -1;
}
