/*
 * Registers the estimate part of the confirm form under product "vamos" and type "vas_estimate".
 * The base component builds it through the two factory methods here: one creates the view from the
 * business context's Context and the container, the other creates the presenter from the same
 * params.
 */
package com.didiglobal.vamos.comp.confirm.form.estimate;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.confirm.form.estimate.presenter.EstimatePresenter;
import com.didiglobal.vamos.comp.confirm.form.estimate.view.EstimateView;
import com.didiglobal.vamos.comp.confirm.form.estimate.view.IEstimateView;

@ComponentRegister(product = "vamos", type = "vas_estimate")
public class EstimateComponent extends BaseComponent<IEstimateView, EstimatePresenter> {

    @Override
    protected IEstimateView onCreateView(ComponentParams params, ViewGroup container) {
        // The container is only the inflation parent; EstimateView inflates without attaching to
        // it.
        return new EstimateView(params.bizCtx.getContext(), container);
    }

    @Override
    protected EstimatePresenter onCreatePresenter(ComponentParams params) {
        return new EstimatePresenter(params);
    }
}
