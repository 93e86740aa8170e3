/*
 * Registers the mask-promise checkbox option with the component framework and supplies its paired
 * view and presenter. Each factory method builds a fresh instance from the same component params.
 */
package com.didiglobal.vamos.comp.confirm.form.option.maskcheck;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.confirm.form.option.maskcheck.presenter.AbsMaskCheckPresenter;
import com.didiglobal.vamos.comp.confirm.form.option.maskcheck.presenter.MaskCheckPresenter;
import com.didiglobal.vamos.comp.confirm.form.option.maskcheck.view.IMaskCheckView;
import com.didiglobal.vamos.comp.confirm.form.option.maskcheck.view.MaskCheckView;

/**
 * The product and type values together form the registration key for this component.
 */
@ComponentRegister(product = "vamos", type = "vas_form_option_mask_check")
public class MaskCheckComponent extends BaseComponent<IMaskCheckView, AbsMaskCheckPresenter> {
    @Override
    protected IMaskCheckView onCreateView(ComponentParams params, ViewGroup parent) {
        // The view inflates its layout against parent without attaching it.
        return new MaskCheckView(params, parent);
    }

    @Override
    protected AbsMaskCheckPresenter onCreatePresenter(ComponentParams params) {
        return new MaskCheckPresenter(params);
    }
}
