/*
 * Worker that holds one Bluetooth scan measurement and, when run, hands every field unchanged to
 * OmegaReportManager.trackBluetoothScanInfo.
 */
package com.didi.map.global.sctx.server;

import com.didi.map.global.sctx.utils.OmegaReportManager;
import com.didi.map.global.sctx.work.core.Worker;

public class ScanResultReportWorker implements Worker {
    private double paxDis;
    private double bleDis;
    private int    rssi;
    private int    eta;
    private int    eda;
    private String orderId;
    /**
     * Starts false and becomes true only after onRun has reported; inValid() returns this flag.
     */
    private boolean mInValid = false;
    private double paxDriverDis;

    public ScanResultReportWorker(double paxDis, double bleDis, int rssi, int eta, int eda, String orderId,
            double paxDriverDis) {
        this.paxDis = paxDis;
        this.bleDis = bleDis;
        this.rssi = rssi;
        this.eta = eta;
        this.eda = eda;
        this.orderId = orderId;
        this.paxDriverDis = paxDriverDis;
    }

    @Override
    public void onRun() {
        OmegaReportManager.trackBluetoothScanInfo(paxDis, bleDis, rssi, eta, eda, orderId, paxDriverDis);
        mInValid = true;
    }

    public boolean inValid() {
        return mInValid;
    }
}
