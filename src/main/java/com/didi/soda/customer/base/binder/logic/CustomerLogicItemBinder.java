package com.didi.soda.customer.base.binder.logic;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.decorator.ItemDecorator;

/**
 * A list binder whose items hand the user's actions to one binder logic, made once per binder.
 */
@SuppressWarnings("rawtypes")
public abstract class CustomerLogicItemBinder<L extends BinderLogic, M, VH extends ItemViewHolder<M>> extends ItemBinder<M, VH> {
    private L mBinderLogic;
    private com.didi.soda.customer.base.binder.ComponentLogicUnit mComponentLogicUnit;

    public CustomerLogicItemBinder() {
    }

    public CustomerLogicItemBinder(ItemDecorator itemDecorator) {
        super(itemDecorator);
    }

    /** A binder of a list component's items, in that component's logic unit. */
    public CustomerLogicItemBinder(com.didi.soda.customer.base.binder.ComponentLogicUnit componentLogicUnit) {
        mComponentLogicUnit = componentLogicUnit;
    }

    public com.didi.soda.customer.base.binder.ComponentLogicUnit getComponentLogicUnit() {
        return mComponentLogicUnit;
    }

    public abstract L onCreateBinderLogic();

    public L getBinderLogic() {
        if (mBinderLogic == null) {
            mBinderLogic = onCreateBinderLogic();
        }
        return mBinderLogic;
    }
}
