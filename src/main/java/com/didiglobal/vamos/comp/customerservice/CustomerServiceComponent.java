/*
 * Registers the customer service card for product "vamos" under type "vas_customer_service". It
 * supplies the card's view, a presenter chosen from the params role, and an inflate controller.
 * The presenter loads questions for the current order and passes them to the view. Clicks flow
 * back from the view to the presenter, which opens the help pages.
 */
package com.didiglobal.vamos.comp.customerservice;

import android.view.ViewGroup;

import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.selfcontrol.SelfControlComponent;
import com.didiglobal.vamos.comp.customerservice.presenter.AbsCustomerServicePresenter;
import com.didiglobal.vamos.comp.customerservice.presenter.CustomerServiceDrvPresenter;
import com.didiglobal.vamos.comp.customerservice.presenter.CustomerServicePaxPresenter;
import com.didiglobal.vamos.comp.customerservice.view.CustomerServiceView;
import com.didiglobal.vamos.comp.customerservice.view.ICustomerServiceView;

@ComponentRegister(product = "vamos", type = "vas_customer_service")
public class CustomerServiceComponent extends SelfControlComponent<ICustomerServiceView, AbsCustomerServicePresenter, CustomerServiceInflateController> {

    @Override
    protected ICustomerServiceView onCreateView(ComponentParams params, ViewGroup parent) {
        return new CustomerServiceView(parent);
    }

    @Override
    protected AbsCustomerServicePresenter onCreatePresenter(ComponentParams params) {
        // role 1 is the driver, role 0 the passenger
        if (params.role == 1) {
            return new CustomerServiceDrvPresenter(params);
        } else if (params.role == 0) {
            return new CustomerServicePaxPresenter(params);
        }
        // Any role other than 0 or 1 reaches this line, so the component gets no presenter for it.
        return null;
    }

    @Override
    protected CustomerServiceInflateController createInflateController() {
        return new CustomerServiceInflateController() ;
    }
}
