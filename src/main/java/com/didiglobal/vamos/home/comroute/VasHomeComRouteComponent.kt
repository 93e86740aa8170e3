/*
 * Registers a self-controlled home component under product "vamos" and type
 * "vas_home_common_route", building its view and presenter from the same ComponentParams and
 * supplying its own inflate controller.
 */
package com.didiglobal.vamos.home.comroute

import android.view.ViewGroup

import com.didi.component.common.base.ComponentRegister
import com.didi.component.core.ComponentParams
import com.didi.component.selfcontrol.InflateController
import com.didi.component.selfcontrol.SelfControlComponent
import com.didiglobal.vamos.home.comroute.presenter.VasHomeComRoutePresenter
import com.didiglobal.vamos.home.comroute.view.IVasHomeComRouteView
import com.didiglobal.vamos.home.comroute.view.VasHomeComRouteView

@ComponentRegister(product = "vamos", type = "vas_home_common_route")
class VasHomeComRouteComponent : SelfControlComponent<IVasHomeComRouteView, VasHomeComRoutePresenter, InflateController>() {
    override fun onCreateView(params: ComponentParams, container: ViewGroup): IVasHomeComRouteView {
        return VasHomeComRouteView(params, container)
    }

    override fun onCreatePresenter(params: ComponentParams): VasHomeComRoutePresenter {
        return VasHomeComRoutePresenter(params)
    }

    override fun createInflateController(): InflateController {
        return object : InflateController {
            /**
             * For any params this reports the component as not visible, while shouldInflate below
             * always returns true, so the view is built but not shown by this check.
             */
            override fun isVisible(componentParams: ComponentParams): Boolean {
                return false
            }

            override fun shouldInflate(componentParams: ComponentParams): Boolean {
                return true
            }
        }
    }
}
