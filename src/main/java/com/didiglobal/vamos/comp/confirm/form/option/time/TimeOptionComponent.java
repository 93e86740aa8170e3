/*
 * Registers the time-option form row for the vamos product and wires it together: the framework
 * calls onCreateView for a TimeOptionView and onCreatePresenter for a presenter chosen by role,
 * and the two meet through the shared ITimeOptionView and AbsTimeOptionPresenter types.
 */
package com.didiglobal.vamos.comp.confirm.form.option.time;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.confirm.form.option.time.presenter.AbsTimeOptionPresenter;
import com.didiglobal.vamos.comp.confirm.form.option.time.presenter.TimeOptionDrvPresenter;
import com.didiglobal.vamos.comp.confirm.form.option.time.presenter.TimeOptionPaxPresenter;
import com.didiglobal.vamos.comp.confirm.form.option.time.view.ITimeOptionView;
import com.didiglobal.vamos.comp.confirm.form.option.time.view.TimeOptionView;

@ComponentRegister(product = "vamos", type = "vas_form_option_time")
public class TimeOptionComponent extends BaseComponent<ITimeOptionView, AbsTimeOptionPresenter> {

    @Override
    protected ITimeOptionView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        // The view is built with the business context's Context, not with the parent ViewGroup's.
        return new TimeOptionView(componentParams.bizCtx.getContext(), viewGroup);
    }

    @Override
    protected AbsTimeOptionPresenter onCreatePresenter(ComponentParams params) {
        // role 1 is the driver side, role 0 the passenger side
        if (params.role == 1) {
            return new TimeOptionDrvPresenter(params);
        } else if (params.role == 0) {
            return new TimeOptionPaxPresenter(params);
        }

        // A role other than 0 or 1 gets no presenter, so the component returns null here.
        return null;
    }
}
