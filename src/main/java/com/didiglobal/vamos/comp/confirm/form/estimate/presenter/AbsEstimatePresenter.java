/*
 * Presenter base for the estimate view; it fixes the view type to IEstimateView and passes the
 * component parameters on to IPresenter.
 */
package com.didiglobal.vamos.comp.confirm.form.estimate.presenter;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didiglobal.vamos.comp.confirm.form.estimate.view.IEstimateView;

public class AbsEstimatePresenter extends IPresenter<IEstimateView> {

    public AbsEstimatePresenter(ComponentParams params) {
        super(params);
    }
}
