package com.didi.component.base;

import android.view.ViewGroup;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IComponent;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

/**
 * A component made of a view and a presenter, each picked by the subclass from the params (page,
 * scene, role, country set). A logic-only component returns no view.
 */
public abstract class BaseComponent<V extends IView, P extends IPresenter> implements IComponent<V, P> {

    protected ComponentParams mParams;

    private V mView;

    private P mPresenter;

    @Override
    public void init(ComponentParams params, ViewGroup container) {
        mParams = params;
        mView = onCreateView(params, container);
        mPresenter = onCreatePresenter(params);
        // View and presenter know each other even when a subclass's bind does not call super.
        if (mView != null && mPresenter != null) {
            mView.setPresenter(mPresenter);
            mPresenter.setIView(mView);
        }
        bind(params, mView, mPresenter);
    }

    @SuppressWarnings("unchecked")
    protected void bind(ComponentParams params, V view, P presenter) {
        if (view != null && presenter != null) {
            view.setPresenter(presenter);
            presenter.setIView(view);
        }
    }

    protected abstract V onCreateView(ComponentParams params, ViewGroup container);

    protected abstract P onCreatePresenter(ComponentParams params);

    @Override
    public V getView() {
        return mView;
    }

    @Override
    public P getPresenter() {
        return mPresenter;
    }
}
