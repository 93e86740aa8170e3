/*
 * Loads the iconv and zbarjni native libraries once, in the class's static initializer, records
 * any failure in loadSoError and reports it through PayTracker.
 */
package com.didi.payment.utilities.scan.utils;

import com.didi.payment.base.tracker.PayTracker;

import java.util.HashMap;

public class ZbarSoLoader {
    public static boolean loadSoError = false;

    static {
        try {
            System.loadLibrary("iconv");
            System.loadLibrary("zbarjni");
        } catch (Throwable e) {
            e.printStackTrace();
            loadSoError = true;

            HashMap<String, Object> map = new HashMap<>();
            // Reports the underlying cause when there is one, otherwise the thrown error itself.
            map.put("error", e.getCause() != null ? e.getCause() : e);
            PayTracker.trackEvent("ibt_gp_scan_zbar_so_load_error_bt", map);
        }
    }


    /**
     * Calling this static method forces class initialization, so the loading block runs on the
     * first call only.
     */
    public static void load() {

    }

}
