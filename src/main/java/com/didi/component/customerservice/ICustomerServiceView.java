/*
 * View contract for the customer-service card: the presenter hands it the list of items to show.
 */
package com.didi.component.customerservice;

import com.didi.component.core.IView;
import com.didi.component.customerservice.impl.model.CustomerServiceItem;

import java.util.List;

public interface ICustomerServiceView extends IView<AbsCustomerServicePresenter> {
    public void show(List<CustomerServiceItem> items);
}
