/*
 * Registers the customer-service card for the ride product and builds its three parts.
 * CustomerServiceView is created inside the given parent, CustomerServicePresenter gets the
 * component params, and CustomerServiceInflateController decides whether the card is created at
 * all.
 */
package com.didi.component.customerservice;

import android.view.ViewGroup;

import com.didi.component.business.xpanel.sdk.component.SelfControlComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.customerservice.impl.presenter.CustomerServicePresenter;
import com.didi.component.customerservice.impl.view.CustomerServiceView;

/**
 * The type and product strings are the keys this component is registered under.
 */
@ComponentRegister(type = "customer_service", product = "ride")
public class CustomerServiceComponent extends SelfControlComponent<ICustomerServiceView, AbsCustomerServicePresenter, CustomerServiceInflateController> {
    @Override
    protected ICustomerServiceView onCreateView(ComponentParams params, ViewGroup parent) {
        return new CustomerServiceView(parent);
    }

    @Override
    protected AbsCustomerServicePresenter onCreatePresenter(ComponentParams params) {
        return new CustomerServicePresenter(params);
    }

    @Override
    protected CustomerServiceInflateController createInflateController() {
        return new CustomerServiceInflateController();
    }
}
