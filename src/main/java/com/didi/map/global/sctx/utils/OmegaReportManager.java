package com.didi.map.global.sctx.utils;

/**
 * Tracking of the new share-trip service; the Bluetooth scan report is the same event the older
 * service sends.
 */
public class OmegaReportManager {

    public static void trackBluetoothScanInfo(double paxDis, double bleDis, int rssi, int eta, int eda,
                                              String orderId, double paxDriverDis) {
        com.didi.map.google.manager.OmegaReportManager.trackBluetoothScanInfo(paxDis, bleDis, rssi, eta, eda,
                orderId, paxDriverDis);
    }
}
