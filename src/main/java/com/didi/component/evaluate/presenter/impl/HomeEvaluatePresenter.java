package com.didi.component.evaluate.presenter.impl;

import com.didi.component.common.base.BaseExpressPresenter;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IView;
import com.quavaro.R;

/**
 * The ride rating card's presenter on the home page after a trip.
 */
public class HomeEvaluatePresenter extends BaseExpressPresenter<IView<HomeEvaluatePresenter>> {

    public HomeEvaluatePresenter(ComponentParams params) {
        super(params);
    }

    /** The driver's picture the card shows while the driver has none. */
    protected int getDefaultDriverIconRes() {
        return R.drawable.global_evaluate_default_driver_icon;
    }
}
