// Stand-in for the location SDK's settings: how it locates (high accuracy or saving GPS power) and
// how it asks for the location permission.
package com.didichuxing.bigdata.dp.locsdk;

public final class Config {
    private Config() {
    }

    public enum LocateMode {
        HIGH_ACCURATE,
        SAVE_GPS_POWER
    }

    public enum LocatePermissonStrategy {
        NONE,
        REQUEST_ONCE,
        REQUEST_ALWAYS
    }
}
