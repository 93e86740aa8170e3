// Stand-in for the maker's Nova app framework (skeleton/support), which the soda pages build on: makes and binds the views of one item type of a list.
package com.didi.app.nova.support.view.recyclerview.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class ItemBinder<M, VH extends ItemViewHolder<M>> {
    private final com.didi.app.nova.support.view.recyclerview.decorator.ItemDecorator itemDecorator;

    public ItemBinder() {
        this(null);
    }

    /** A binder whose items get the decorator's spacing. */
    public ItemBinder(com.didi.app.nova.support.view.recyclerview.decorator.ItemDecorator itemDecorator) {
        this.itemDecorator = itemDecorator;
    }

    public com.didi.app.nova.support.view.recyclerview.decorator.ItemDecorator getItemDecorator() {
        return itemDecorator;
    }

    public abstract VH create(LayoutInflater inflater, ViewGroup parent);

    public abstract void bind(VH holder, M model);

    /** The model class this binder draws. */
    public abstract Class<M> bindDataType();

    /** True when this binder draws the item. */
    @SuppressWarnings("unchecked")
    public boolean canBindData(Object item) {
        return bindDataType().isInstance(item) && extraCanBindCondition((M) item);
    }

    /** A further condition on the model, for binders that share a model class. */
    public boolean extraCanBindCondition(M model) {
        return true;
    }

    /** True when the holder is one of this binder's. */
    public boolean canBindHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder) {
        return viewHolder instanceof ItemViewHolder;
    }

    /** How many items of this type share a row. */
    public int getColumnCount() {
        return 1;
    }
}
