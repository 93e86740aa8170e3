/*
 * Registers the vamos trip bottom bar component, which builds a BottombarView in the given
 * container and picks its presenter from the caller's role, so one view type serves both sides of
 * the trip.
 */
package com.didiglobal.vamos.bottombar

import android.view.ViewGroup
import com.didi.component.base.BaseComponent
import com.didi.component.common.base.ComponentRegister
import com.didi.component.core.ComponentParams
import com.didiglobal.vamos.bottombar.presenter.AbsBottombarPresenter
import com.didiglobal.vamos.bottombar.presenter.BottombarDrvPresenter
import com.didiglobal.vamos.bottombar.presenter.BottombarPaxPresenter
import com.didiglobal.vamos.bottombar.view.BottombarView
import com.didiglobal.vamos.bottombar.view.IBottombarView

@ComponentRegister(product = "vamos", type = "vas_trip_bottom_bar")
class BottombarComponent : BaseComponent<IBottombarView, AbsBottombarPresenter>() {
    override fun onCreateView(params: ComponentParams, container: ViewGroup): IBottombarView =
        BottombarView(params.activity, container)

    /**
     * Role 1 gets the driver presenter and role 0 the passenger presenter; any other role returns
     * null, leaving the component without a presenter.
     */
    override fun onCreatePresenter(params: ComponentParams): AbsBottombarPresenter? = when {
        params.role == 1 -> BottombarDrvPresenter(params)
        params.role == 0 -> BottombarPaxPresenter(params)
        else -> null
    }
}
