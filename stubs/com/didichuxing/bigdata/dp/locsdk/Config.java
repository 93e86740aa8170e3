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

    private static volatile boolean sUseFlp;

    /** The mode in force; the configured one here, as no power or scene rule overrides it. */
    public static LocateMode getFinalLocateMode() {
        return sLocateMode;
    }

    /** Whether GPS fixes go through the fused location provider. */
    public static boolean getUseFlp() {
        return sUseFlp;
    }

    public static void setUseFlp(boolean useFlp) {
        sUseFlp = useFlp;
    }

    public enum LocatePermissonStrategy {
        NONE,
        REQUEST_ONCE,
        REQUEST_ALWAYS
    }
}
