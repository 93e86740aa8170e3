package com.didi.component.driverbar;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.driverbar.impl.DriverBarViewNewBig;
import com.didi.component.driverbar.impl.DriverBarViewNewSmall;

/**
 * The driver card of the new card mode ("new_driver_bar"): the big card (plate first, car picture)
 * while the passenger waits for the car on the on-service page, the small one once on board and on
 * the other pages.
 */
@ComponentRegister(product = "ride", type = "new_driver_bar")
public class NewDriverBarComponent extends BaseComponent<IDriverBarView, AbsDriverBarPresenter> {

    @Override
    protected IDriverBarView onCreateView(ComponentParams params, ViewGroup container) {
        if (params.pageID == 1010 && !CarOrderHelper.isOnService()) {
            return new DriverBarViewNewBig(params.getActivity(), container);
        }
        return new DriverBarViewNewSmall(params.getActivity(), container);
    }

    @Override
    protected AbsDriverBarPresenter onCreatePresenter(ComponentParams params) {
        return DriverBarComponent.createPresenter(params);
    }
}
