// Stand-in for the location SDK's wrapper of a device fix: the Android location and when it arrived.
package com.didichuxing.bigdata.dp.locsdk;

import android.location.Location;

public class OSLocationWrapper {
    private final Location location;
    private final long localTime;

    public OSLocationWrapper(Location location, long localTime) {
        this.location = location;
        this.localTime = localTime;
    }

    public Location getLocation() {
        return location;
    }

    /** Wall-clock millis when the fix arrived. */
    public long getLocalTime() {
        return localTime;
    }
}
