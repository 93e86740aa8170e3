package com.didi.map.google.config;

/**
 * Share-trip build settings: debug logging, where the driver's data comes from (0 the mock
 * driver, 1 the servers) and how the car moves (0 along the matched route).
 */
public final class Config {

    public static boolean DEBUG = false;
    public static final String DEBUG_TAG = "SctxDebug";
    public static int DataSource = 1;
    public static int DriverMoveMethod = 0;
    /** Seconds a share-trip service lives on after its page is gone. */
    public static final int DEFAULT_SERVE_SURVIVAL_TIME = 30;
    public static final boolean DEFAULT_USE_NEW_VERSION = true;

    private Config() {
    }
}
