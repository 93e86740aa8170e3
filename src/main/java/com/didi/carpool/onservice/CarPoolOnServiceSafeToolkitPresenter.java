/*
 * Keeps the on-service safety toolkit view visible for carpool orders and publishes false on the
 * sticky driver-bar share visibility event.
 */
package com.didi.carpool.onservice;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.safetoolkit.presenter.OnServiceSafeToolkitPresenter;

public class CarPoolOnServiceSafeToolkitPresenter extends OnServiceSafeToolkitPresenter {

    public CarPoolOnServiceSafeToolkitPresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    @Override
    protected boolean refreshVisibility() {
        boolean show = true;
        mView.setVisibility(true);
        // The earlier sticky value is removed before publishing, so later subscribers receive this
        // false value.
        BaseEventPublisher.getPublisher().removeStickyEvent("event_driverbar_share_visibility");
        BaseEventPublisher.getPublisher().publishSticky("event_driverbar_share_visibility", new Boolean(!show));
        return true;
    }
}
