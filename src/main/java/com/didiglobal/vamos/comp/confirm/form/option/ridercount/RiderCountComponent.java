/*
 * Registers the rider-count form option as a component and pairs its two halves. onCreateView
 * builds a RiderCountView in the parent ViewGroup, and onCreatePresenter builds a
 * RiderCountPresenter from the same ComponentParams. Both are typed against the abstract presenter
 * and the view interface.
 */
package com.didiglobal.vamos.comp.confirm.form.option.ridercount;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.confirm.form.option.ridercount.presenter.AbsRiderCountPresenter;
import com.didiglobal.vamos.comp.confirm.form.option.ridercount.presenter.RiderCountPresenter;
import com.didiglobal.vamos.comp.confirm.form.option.ridercount.view.IRiderCountView;
import com.didiglobal.vamos.comp.confirm.form.option.ridercount.view.RiderCountView;

/**
 * This differs from the seat-count option only in the type suffix, so the two options register
 * under separate keys.
 */
@ComponentRegister(product = "vamos", type = "vas_form_option_rider_count")
public class RiderCountComponent extends BaseComponent<IRiderCountView, AbsRiderCountPresenter> {

    @Override
    protected IRiderCountView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        return new RiderCountView(componentParams, viewGroup);
    }

    @Override
    protected AbsRiderCountPresenter onCreatePresenter(ComponentParams componentParams) {
        return new RiderCountPresenter(componentParams);
    }
}
