package com.didi.soda.customer.base.recycler;

import com.didi.app.nova.support.view.recyclerview.data.ChildDataListManager;
import com.didi.soda.customer.base.ICustomerPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of a list component: the items it puts in a data list manager show in its view's list.
 */
@SuppressWarnings("rawtypes")
public abstract class CustomerRecyclerPresenter<V extends CustomerRecyclerView> extends ICustomerPresenter<V> {

    private final List<ChildDataListManager<?>> mDataManagers = new ArrayList<>();

    /**
     * A list of items for the view. On its own it fills the whole list; once added with
     * addDataManager, the list shows the added managers' items one after another.
     */
    protected <T> ChildDataListManager<T> createChildDataListManager() {
        return new ChildDataListManager<>(items -> {
            if (mDataManagers.isEmpty()) {
                getLogicView().getNovaAdapter().setData(items);
            } else {
                List<Object> all = new ArrayList<>();
                for (ChildDataListManager<?> manager : mDataManagers) {
                    all.addAll(manager.getList());
                }
                getLogicView().getNovaAdapter().setData(all);
            }
        });
    }

    protected void addDataManager(ChildDataListManager<?> manager) {
        mDataManagers.add(manager);
    }
}
