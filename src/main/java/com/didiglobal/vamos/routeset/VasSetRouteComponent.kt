/*
 * Registers the route-setting screen under product "vamos" and type "vas_common_route_set". Its
 * two overrides build a VasSetRouteView and a VasSetRoutePresenter, each from the same
 * ComponentParams, with the view also given the parent container.
 */
package com.didiglobal.vamos.routeset

import android.view.ViewGroup

import com.didi.component.base.BaseComponent
import com.didi.component.common.base.ComponentRegister
import com.didi.component.core.ComponentParams
import com.didiglobal.vamos.routeset.presenter.VasSetRoutePresenter
import com.didiglobal.vamos.routeset.view.IVasSetRouteView
import com.didiglobal.vamos.routeset.view.VasSetRouteView

@ComponentRegister(product = "vamos", type = "vas_common_route_set")
class VasSetRouteComponent : BaseComponent<IVasSetRouteView, VasSetRoutePresenter>() {
    override fun onCreateView(params: ComponentParams, container: ViewGroup): IVasSetRouteView {
        return VasSetRouteView(params, container)
    }

    override fun onCreatePresenter(params: ComponentParams): VasSetRoutePresenter {
        return VasSetRoutePresenter(params)
    }
}
