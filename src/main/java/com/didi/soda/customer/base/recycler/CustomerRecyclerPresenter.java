package com.didi.soda.customer.base.recycler;

import com.didi.app.nova.support.view.recyclerview.data.ChildDataListManager;
import com.didi.soda.customer.base.ICustomerPresenter;

/**
 * Presenter of a list component: the items it puts in a data list manager show in its view's list.
 */
@SuppressWarnings("rawtypes")
public abstract class CustomerRecyclerPresenter<V extends CustomerRecyclerView> extends ICustomerPresenter<V> {

    protected <T> ChildDataListManager<T> createChildDataListManager() {
        return new ChildDataListManager<>(items -> getLogicView().getNovaAdapter().setData(items));
    }
}
