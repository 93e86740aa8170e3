package com.didi.component.estimate;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.estimate.newui.view.NewHorizonEstimateView;
import com.didi.component.estimate.presenter.AbsEstimatePresenter;
import com.didi.component.estimate.presenter.EstimatePresenter;
import com.didi.component.estimate.view.EstimateView;
import com.didi.component.estimate.view.IEstimateView;
import com.didi.sdk.util.NewUISwitchUtils;

/**
 * The estimate bar of the ride confirm page ("estimate"): it asks the route's prices and shows
 * the cars; the new UI shows them as horizontal cards, the old one as a fling list.
 */
@ComponentRegister(product = "ride", type = "estimate")
public class EstimateComponent extends BaseComponent<IEstimateView, AbsEstimatePresenter> {

    @Override
    protected IEstimateView onCreateView(ComponentParams params, ViewGroup container) {
        if (NewUISwitchUtils.isEstimateNewUI()) {
            return new NewHorizonEstimateView(params.getActivity(), container);
        }
        return new EstimateView(params.getActivity(), container);
    }

    @Override
    protected AbsEstimatePresenter onCreatePresenter(ComponentParams params) {
        return new EstimatePresenter(params);
    }
}
