package com.didiglobal.vamos.comp.service.presenter.passenger;

import com.didi.component.core.ComponentParams;

/**
 * Service of the passenger's pre-trip detail popup (10201): the order stays watched while the
 * passenger looks at a driver's trip, so the popup's card follows the order's status.
 */
public class TripInfoServicePaxPresenter extends AbsPaxServicePresenter {

    public TripInfoServicePaxPresenter(ComponentParams params) {
        super(params);
    }
}
