/*
 * Defines the contract between the presenter and the card: the presenter passes the question list
 * to show, while IView supplies getView and setPresenter.
 */
package com.didiglobal.vamos.comp.customerservice.view;

import com.didi.component.core.IView;
import com.didiglobal.vamos.comp.customerservice.model.CustomerServiceItem;
import com.didiglobal.vamos.comp.customerservice.presenter.AbsCustomerServicePresenter;

import java.util.List;

public interface ICustomerServiceView extends IView<AbsCustomerServicePresenter> {

    void show(List<CustomerServiceItem> data);
}
