package com.didiglobal.vamos.comp.service.presenter.passenger;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;

/**
 * Service of the passenger's on-trip page (10104): watches the order and opens the end-of-trip
 * page (10105) once the trip has finished (status 5) or was cancelled (7, 11).
 */
public class OnServicePaxPresenter extends AbsPaxServicePresenter {

    public OnServicePaxPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onOrderStatusChanged(int status) {
        if (status != 5 && status != 7 && status != 11) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("bundle_extra_order_id", PsngerOrderHelper.getOrder() != null ? PsngerOrderHelper.getOrder().getOid() : null);
        bundle.putBoolean("back_visibility", true);
        bundle.putBoolean("from_cancel", status != 5);
        forward(10105, bundle);
    }
}
