package com.didi.soda.customer.base.binder;

import com.didi.app.nova.skeleton.repo.Repo;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;

/**
 * The view and presenter of one item holder, made once per holder and bound to each item it
 * shows.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class CustomerMvpItemUnit<V extends CustomerMvpItemView, P extends CustomerMvpItemPresenter, M,
        VH extends ItemViewHolder<M>, L extends Repo> {
    private V mView;
    private P mPresenter;

    protected abstract P onCreatePresenter();

    protected abstract V onCreateView();

    void create(L itemLogic) {
        mView = onCreateView();
        mPresenter = onCreatePresenter();
        mView.attach(mPresenter);
        mPresenter.attach(mView, itemLogic);
    }

    void bind(VH holder, M item) {
        mPresenter.setItem(item);
        mView.updateView(holder);
    }

    public P getPresenter() {
        return mPresenter;
    }
}
