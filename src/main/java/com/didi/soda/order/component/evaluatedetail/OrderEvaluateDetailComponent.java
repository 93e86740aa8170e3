package com.didi.soda.order.component.evaluatedetail;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.didi.app.nova.skeleton.mvp.MvpComponent;

/**
 * Pairs the order rating view with its presenter.
 */
public class OrderEvaluateDetailComponent extends MvpComponent<OrderEvaluateDetailView, OrderEvaluateDetailPresenter> {

    public OrderEvaluateDetailComponent(@NonNull ViewGroup parent) {
        super(parent);
    }

    @Override
    protected OrderEvaluateDetailPresenter onCreatePresenter() {
        return new OrderEvaluateDetailPresenter();
    }

    @Override
    protected OrderEvaluateDetailView onCreateView() {
        return new OrderEvaluateDetailView();
    }
}
