/*
 * Keeps the home evaluation presenter's behaviour but returns its own drawable as the default
 * driver icon.
 */
package com.didiglobal.passenger.jpn.component;

import com.didi.component.core.ComponentParams;
import com.didi.component.evaluate.presenter.impl.HomeEvaluatePresenter;
import com.quavaro.R;

public class JpnCommonEvaluatePresenter extends HomeEvaluatePresenter {
    public JpnCommonEvaluatePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected int getDefaultDriverIconRes() {
        return R.drawable.global_evaluate_jpn_default_driver_icon;
    }
}
