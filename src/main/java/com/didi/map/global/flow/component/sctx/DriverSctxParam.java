package com.didi.map.global.flow.component.sctx;

import com.didi.common.map.model.LatLng;

/**
 * Parameters of the driver's shared trip drawing.
 */
public class DriverSctxParam {

    /** A point of the trip: where, its name and the marker icon (drawable or theme resource id). */
    public static class Point {
        public final LatLng point;
        public final String name;
        public final int resId;

        public Point(LatLng point, String name, int resId) {
            this.point = point;
            this.name = name;
            this.resId = resId;
        }

        @Override
        public String toString() {
            return "Point{" + name + " " + point + "}";
        }
    }
}
