package com.didi.soda.customer.base;

import android.view.View;

import com.didi.app.nova.skeleton.mvp.IView;

import butterknife.ButterKnife;

/**
 * View of a food-delivery component; its @BindView fields are bound right after its layout is
 * inflated.
 */
public abstract class ICustomerView<P extends ICustomerPresenter> extends IView<P> {
    @Override
    protected void onViewInflated(View view) {
        ButterKnife.bind(this, view);
    }
}
