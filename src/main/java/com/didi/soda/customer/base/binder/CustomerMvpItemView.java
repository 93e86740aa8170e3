package com.didi.soda.customer.base.binder;

import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;

/**
 * View of one list item: it draws the item into its holder.
 */
public abstract class CustomerMvpItemView<P extends CustomerMvpItemPresenter, M, VH extends ItemViewHolder<M>> {
    private P mPresenter;

    void attach(P presenter) {
        mPresenter = presenter;
    }

    public P getItemPresenter() {
        return mPresenter;
    }

    /** Draws the holder's item. */
    protected abstract void updateView(VH holder);
}
