/*
 * Presenter for the in-service page. It keeps the passenger-info display in step with the driver's
 * serving state. It subscribes to ServingControllerClient when its view is set and unsubscribes on
 * removal. In between, each state callback switches the view to the before-arrived, arrived or
 * in-service display. On add it also shows pay info and picks the starting display from the cached
 * order status.
 */
package com.didiglobal.vamos.comp.psgerinfo.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.model.DrvOrderDetail;
import com.didi.oasis.statemachine.base.IStateObserver;
import com.didi.oasis.statemachine.business.ServingControllerClient;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.vamos.comp.psgerinfo.view.IPsgerinfoView;

public class PsgerInfoInServicePresenter extends AbsPsgerinfoPresenter implements IStateObserver {

    private static final String TAG = "PsgerinfoInServicePresenter";

    public PsgerInfoInServicePresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    @Override
    public void setIView(IPsgerinfoView view) {
        // Subscribing after the base call hands the view over first, so later state callbacks have
        // a view to update.
        super.setIView(view);
        ServingControllerClient.getInstance().subscribe(this);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        updateView();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Matches the subscribe in setIView, so the presenter stops getting state callbacks once
        // it is removed.
        ServingControllerClient.getInstance().unsubscribe(this);
    }

    @Override
    public void onStateStrived() {
        OasLog.d(TAG, "onSateStrived");
        mView.showPsgerInfoBeforeArrived();
    }

    @Override
    public void onStatePickUp() {
        OasLog.d(TAG, "onSatePickUp");
        mView.showPsgerInfoBeforeArrived();
    }

    @Override
    public void onStateArrived() {
        OasLog.d(TAG, "onSateArrived");
        mView.showPsgerInfoArrived();
    }

    @Override
    public void onStateBeginCharge() {
        OasLog.d(TAG, "onSateBeginCharge");
        mView.showPsgerInfoInService();
    }

    private void updateView() {
        DrvOrderDetail detail = DrvOrderCache.getInstance().getCurrentOrder();
        // With no cached order, neither the pay info nor the status display is updated here.
        if (detail == null) {
            return;
        }

        // Pay info comes from the current trip, not from the order.
        mView.showPayInfo(DrvOrderCache.getInstance().getCurrentTrip().pay_info);

        // Statuses 1 and 14 show before-arrived, 2 shows arrived and 4 shows in-service. Any other
        // status, for example 3, falls to default and also shows before-arrived.
        switch (detail.getStatus()) {
            case 1:
                mView.showPsgerInfoBeforeArrived();
                break;
            case 2:
                mView.showPsgerInfoArrived();
                break;
            case 4:
                mView.showPsgerInfoInService();
                break;
            case 14:
                mView.showPsgerInfoBeforeArrived();
                break;
            default:
                mView.showPsgerInfoBeforeArrived();
                break;
        }
    }

}
