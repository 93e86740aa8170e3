/*
 * Registers the destination picker component for the vamos product. It always creates a
 * VasDestPickerViewV2 and picks the presenter from the role in the parameters.
 */
package com.didiglobal.vamos.destpicker

import android.view.ViewGroup

import com.didi.component.base.BaseComponent
import com.didi.component.common.base.ComponentRegister
import com.didi.component.core.ComponentParams
import com.didiglobal.vamos.destpicker.presenter.AbsVasDestpickerPresenter
import com.didiglobal.vamos.destpicker.presenter.VasDrvDestpickerPresenter
import com.didiglobal.vamos.destpicker.presenter.VasPaxDestpickerPresenter
import com.didiglobal.vamos.destpicker.view.IVasDestpickerView
import com.didiglobal.vamos.destpicker.view.VasDestPickerViewV2

/**
 * 目的地选择组件
 */
@ComponentRegister(product = "vamos", type = "vas_destpicker")
class VasDestpickerComponent : BaseComponent<IVasDestpickerView, AbsVasDestpickerPresenter>() {

    override fun onCreateView(params: ComponentParams, container: ViewGroup): IVasDestpickerView {
        // The view does not depend on the role; only the presenter does.
        return VasDestPickerViewV2(params, container)
    }

    override fun onCreatePresenter(params: ComponentParams): AbsVasDestpickerPresenter? {
        // role 1: driver, role 0: passenger
        return when {
            // Any role other than 1 or 0 falls to the else branch and gets no presenter, while the
            // view is still created.
            params.role == 1 -> VasDrvDestpickerPresenter(params)
            params.role == 0 -> VasPaxDestpickerPresenter(params)
            else -> null
        }
    }
}
