package com.didi.soda.customer.base.binder;

import com.didi.app.nova.skeleton.repo.Repo;

/**
 * Presenter of one list item: it reads the item's model and tells the list's logic repo what
 * the user did.
 */
public abstract class CustomerMvpItemPresenter<V extends CustomerMvpItemView, M, L extends Repo> {
    private V mView;
    private M mItem;
    private L mItemLogic;

    void attach(V view, L itemLogic) {
        mView = view;
        mItemLogic = itemLogic;
    }

    void setItem(M item) {
        mItem = item;
    }

    public M getItem() {
        return mItem;
    }

    public V getItemView() {
        return mView;
    }

    public L getItemLogic() {
        return mItemLogic;
    }
}
