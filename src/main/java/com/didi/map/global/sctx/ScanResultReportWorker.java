/*
 * Holds one Bluetooth scan measurement and, when run, reports it through
 * OmegaReportManager.trackBluetoothScanInfo and then sets the flag that inValid returns.
 */
package com.didi.map.global.sctx;

import com.didi.map.global.sctx.work.core.Worker;
import com.didi.map.google.manager.OmegaReportManager;

public class ScanResultReportWorker implements Worker {

    private double paxDis;
    private double bleDis;
    private int rssi;
    private int eta;
    private int eda;
    private String orderId;
    private double paxDriverDis;
    /**
     * False until onRun has reported; onRun does not check it, so running the worker twice reports
     * twice.
     */
    private boolean mInValid = false;

    public ScanResultReportWorker(double paxDis, double bleDis,
                                  int rssi, int eta, int eda,
                                  String orderId, double paxDriverDis) {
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
