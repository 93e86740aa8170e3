/*
 * Worker that asks a PassengerSctxServiceOld to run immediately once, then drops the reference so
 * later onRun calls do nothing.
 */
package com.didi.map.global.sctx;

import com.didi.map.global.sctx.work.core.Worker;

public class CallPushWorker implements Worker {
    private PassengerSctxServiceOld mSctxService;
    public CallPushWorker(PassengerSctxServiceOld service) {
        this.mSctxService = service;
    }

    @Override
    public void onRun() {
        if (mSctxService != null) {
            mSctxService.runImmediately();
        }
        mSctxService = null;
    }
}
