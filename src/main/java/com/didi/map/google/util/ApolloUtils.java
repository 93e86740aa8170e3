package com.didi.map.google.util;

/**
 * Remote switches of the share-trip display. No toggle name is known for the Bluetooth scan of
 * the driver's phone, so it stays off; nor for the recommended pick-up point, which is shown on
 * the DiDi and Google maps and not on the Huawei map, as shipped; the scan's reports and the
 * show-error alarm stay off too.
 */
public final class ApolloUtils {

    private ApolloUtils() {
    }

    public static boolean enableBluetoothScan() {
        return false;
    }

    /** Whether the recommended pick-up point may be shown on the DiDi and Google maps. */
    public static boolean getPickupPrecToggle() {
        return true;
    }

    /** Whether the recommended pick-up point may be shown on the Huawei map. */
    public static boolean supportHuaWeiToggle() {
        return false;
    }

    /** Seconds between Bluetooth scan reports; 0 (off) with the scan itself off. */
    public static int getBluetoothScanOmegaReportRate() {
        return 0;
    }

    /** Whether a car or route that could not be shown is reported when the page goes; off. */
    public static boolean getAlarmOmegaToggle() {
        return false;
    }
}
