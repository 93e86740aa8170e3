/*
 * Presenter contract for the customer-service card: subclasses load the card's data and react to a
 * tapped item, bound to ICustomerServiceView.
 */
package com.didi.component.customerservice;

import com.didi.component.common.base.BaseExpressPresenter;
import com.didi.component.core.ComponentParams;
import com.didi.component.customerservice.impl.model.CustomerServiceItem;

public abstract class AbsCustomerServicePresenter extends BaseExpressPresenter<ICustomerServiceView> {

    public AbsCustomerServicePresenter(ComponentParams params) {
        super(params);
    }

    public abstract void tryLoadingCard();

    public abstract void onItemClicked(CustomerServiceItem item);
}
