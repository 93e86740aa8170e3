/*
 * Contract between the common-route presenter and its view: a route response goes in, and a tip
 * keyed by an integer role is shown or hidden.
 */
package com.didiglobal.vamos.home.comroute.view

import com.didi.component.core.IView
import com.didiglobal.vamos.home.comroute.model.VasHomeCommonRouteResponse
import com.didiglobal.vamos.home.comroute.presenter.VasHomeComRoutePresenter

interface IVasHomeComRouteView : IView<VasHomeComRoutePresenter> {
    fun setData(response: VasHomeCommonRouteResponse)

    fun showTipsView(role: Int)

    fun dismissTipsView(role: Int)
}
