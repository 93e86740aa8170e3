package com.didi.soda.customer.base.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.skeleton.repo.Repo;
import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;

/**
 * Binder of list items drawn by an item view and presenter (a unit per holder). The binder owns
 * one logic repo: item presenters post the user's actions to it, the list's owner subscribes.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class CustomerMvpItemBinder<M, VH extends ItemViewHolder<M>, U extends CustomerMvpItemUnit, L extends Repo>
        extends ItemBinder<M, VH> {
    private static final int TAG_UNIT = 0x7f5f0001;
    private L mItemLogic;

    public CustomerMvpItemBinder() {
    }

    public CustomerMvpItemBinder(com.didi.app.nova.support.view.recyclerview.decorator.ItemDecorator itemDecorator) {
        super(itemDecorator);
    }

    protected abstract U onCreateItemUnit();

    protected abstract int getItemViewLayoutId();

    protected abstract Class<VH> bindHolderType();

    public abstract Class bindItemLogicType();

    /** The logic repo of this binder's items. */
    public L getItemLogic() {
        if (mItemLogic == null) {
            try {
                mItemLogic = (L) bindItemLogicType().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot make item logic " + bindItemLogicType(), e);
            }
        }
        return mItemLogic;
    }

    protected View getItemView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(getItemViewLayoutId(), parent, false);
    }

    @Override
    public void bind(VH holder, M model) {
        holder.setItem(model);
        U unit = (U) holder.itemView.getTag(TAG_UNIT);
        if (unit == null) {
            unit = onCreateItemUnit();
            unit.create(getItemLogic());
            holder.itemView.setTag(TAG_UNIT, unit);
        }
        unit.bind(holder, model);
    }
}
