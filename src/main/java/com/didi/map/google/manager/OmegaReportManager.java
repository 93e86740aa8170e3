package com.didi.map.google.manager;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking of the share-trip (sctx) display: here the Bluetooth scan of the driver's phone, with
 * the distances it gives (passenger to scan, Bluetooth estimate, passenger to driver), the signal
 * strength and the eta/eda shown at that moment.
 */
public class OmegaReportManager {

    public static void trackBluetoothScanInfo(double paxDis, double bleDis, int rssi, int eta, int eda,
                                              String orderId, double paxDriverDis) {
        Map<String, Object> a = new HashMap<>();
        a.put("pax_dis", paxDis);
        a.put("ble_dis", bleDis);
        a.put("rssi", rssi);
        a.put("eta", eta);
        a.put("eda", eda);
        a.put("order_id", orderId);
        a.put("pax_driver_dis", paxDriverDis);
        OmegaSDK.trackEvent("map_sctx_bluetooth_scan", a);
    }
}
