/*
 * End-of-service driver-info presenter: after the base class renders the order, it switches the
 * view to the end-of-service state and ignores later status changes.
 */
package com.didiglobal.vamos.comp.drvinfo.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;

public class DrvinfoEndServicePresenter extends AbsDrvinfoPresenter {
    public DrvinfoEndServicePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        mView.showDrvInfoEndService();
    }

    @Override
    public void handleOrderStatusChanged(int status) {
        return;
    }
}
