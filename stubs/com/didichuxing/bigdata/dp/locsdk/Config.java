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

    private static volatile LocateMode sLocateMode = LocateMode.HIGH_ACCURATE;

    /** The mode the app configured (high accuracy unless set). */
    public static LocateMode getConigLocateMode() {
        return sLocateMode;
    }

    public static void setLocateMode(LocateMode mode) {
        if (mode != null) {
            sLocateMode = mode;
        }
    }

    public enum LocatePermissonStrategy {
        NONE,
        REQUEST_ONCE,
        REQUEST_ALWAYS
    }
}
