/*
 * Worker that, on its first run, asks its data service to run immediately, then drops the
 * reference so later runs do nothing.
 */
package com.didi.map.global.sctx.server;

import com.didi.map.global.sctx.work.core.Worker;

public class CallPushWorker implements Worker {

    private SctxDataService mDataService;

    public CallPushWorker(SctxDataService service) {
        mDataService = service;
    }

    @Override
    public void onRun() {
        if (mDataService != null) {
            mDataService.runImmediately();
        }
        mDataService = null;
    }
}
