package com.didiglobal.vamos.comp.service.presenter.passenger;

import com.didi.component.core.ComponentParams;

/**
 * Service of the passenger's waiting page (10103): keeps the order status service running while
 * drivers are matched. The match list moves on to the trip page when a driver takes the order.
 */
public class WaitRspServicePaxPresenter extends AbsPaxServicePresenter {

    public WaitRspServicePaxPresenter(ComponentParams params) {
        super(params);
    }
}
