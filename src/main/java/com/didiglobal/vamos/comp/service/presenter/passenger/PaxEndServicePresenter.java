package com.didiglobal.vamos.comp.service.presenter.passenger;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didiglobal.oasis.travel.service.PsngerOrderStatusService;
import com.didiglobal.vamos.comp.service.presenter.AbsServicePresenter;

/**
 * Service of the passenger's end-of-trip page (10105): the trip is over, so the order status
 * service, the trip tracking and the foreground service stop.
 */
public class PaxEndServicePresenter extends AbsServicePresenter {

    public PaxEndServicePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        PsngerOrderStatusService.getInstance().stopOrderService();
        stopTrackingAndStopService();
    }

    @Override
    protected boolean openForegroundService() {
        return false;
    }
}
