package com.didi.component.service;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;

/**
 * The ride pages' order service, without a view. On home (1001) it sends the form's order (after
 * its checks); on the booking result page (1025) it follows the booked order until a driver takes
 * it. The services of the other pages are not in the build yet, so they get none.
 */
@ComponentRegister(product = "ride", type = "service")
public class ServiceComponent extends BaseComponent<IServiceView, AbsServicePresenter> {

    @Override
    protected IServiceView onCreateView(ComponentParams params, ViewGroup container) {
        return null;
    }

    @Override
    protected AbsServicePresenter onCreatePresenter(ComponentParams params) {
        if (params.pageID == 1001) {
            return new HomeServicePresenter(params);
        }
        if (params.pageID == 1025) {
            return new BookingResultServicePresenter(params);
        }
        return null;
    }
}
