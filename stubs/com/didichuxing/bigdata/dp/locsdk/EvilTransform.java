// Stand-in for the location SDK's coordinate helper: whether a point lies outside mainland China,
// where the mainland's offset coordinates do not apply (the usual bounding box).
package com.didichuxing.bigdata.dp.locsdk;

import android.location.Location;

public final class EvilTransform {
    private EvilTransform() {
    }

    /** True outside the mainland's box (longitude 72.004..137.8347, latitude 0.8293..55.8271). */
    public static boolean isOutOfMainLand(double lon, double lat) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    public static boolean isOutOfMainLand(Location location) {
        return location == null || isOutOfMainLand(location.getLongitude(), location.getLatitude());
    }
}
