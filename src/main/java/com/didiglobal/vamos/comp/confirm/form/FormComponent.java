/*
 * Registers the form component and builds a matching view and presenter from params.role, choosing
 * the driver or the passenger classes.
 */
package com.didiglobal.vamos.comp.confirm.form;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IView;
import com.didiglobal.vamos.comp.confirm.form.presenter.AbsFromPresenter;
import com.didiglobal.vamos.comp.confirm.form.presenter.FormDrvPresenter;
import com.didiglobal.vamos.comp.confirm.form.presenter.FormPaxPresenter;
import com.didiglobal.vamos.comp.confirm.form.view.DrvDrvFormView;
import com.didiglobal.vamos.comp.confirm.form.view.PaxFormView;

@ComponentRegister(type = "vas_form", product = "vamos")
public class FormComponent extends BaseComponent<IView, AbsFromPresenter> {

    @Override protected IView onCreateView(ComponentParams params, ViewGroup parentView) {
        // role 1: driver, role 0: passenger
        if (params.role == 1) {
            return new DrvDrvFormView(params, parentView);
        } else if (params.role == 0) {
            return new PaxFormView(params, parentView);
        }
        // Roles other than 0 and 1 get no view.
        return null;
    }

    /**
     * Uses the same role test as onCreateView, so a driver view always gets a driver presenter and
     * a passenger view a passenger presenter.
     */
    @Override protected AbsFromPresenter onCreatePresenter(ComponentParams params) {
        if (params.role == 1) {
            return new FormDrvPresenter(params);
        } else if (params.role == 0) {
            return new FormPaxPresenter(params);
        }
        // Any role other than 0 or 1 yields no presenter, just as onCreateView yields no view.
        return null;
    }

}
