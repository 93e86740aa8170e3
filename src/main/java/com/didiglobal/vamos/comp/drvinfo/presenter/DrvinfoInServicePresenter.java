/*
 * In-service driver-info presenter that maps each order status to one view state. Statuses 1 and
 * 14 show before-arrival, 2 shows arrived, 4 shows in service toward the destination, 5 shows
 * finished and 7 shows canceled. The base class calls this mapping on add and again on every
 * status-change event.
 */
package com.didiglobal.vamos.comp.drvinfo.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didiglobal.oasis.common.log.OasLog;

public class DrvinfoInServicePresenter extends AbsDrvinfoPresenter {

    public DrvinfoInServicePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        // Adds nothing beyond the base rendering and subscription; the view state comes from the
        // status mapping.
        super.onAdd(bundle);

    }

    private void beforeDrvArrived() {
        mView.showDrvInfoBeforeArrived();
    }

    private void onDrvArrived() {
        mView.showDrvInfoArrived();
    }

    private void onOrderCanceled() {
        mView.showDrvInfoOnCanceled();
    }

    private void onServiceToDestination() {
        mView.showDrvInfoInService();
    }

    private void onFinished() {
        mView.showDrvInfoEndService();
    }

    @Override
    public void handleOrderStatusChanged(int status) {
        OasLog.d("DrvinfoInServicePresenter", "handleOrderStatusChanged status=" + status);
        switch (status) {
            case 1:
            case 14:
                beforeDrvArrived();
                break;
            case 2:
                onDrvArrived();
                break;
            case 4:
                onServiceToDestination();
                break;
            case 5:
                onFinished();
                break;
            case 7:
                onOrderCanceled();
                break;
            // Any other status leaves the view in its current state.
            default:
                break;
        }
    }


}
