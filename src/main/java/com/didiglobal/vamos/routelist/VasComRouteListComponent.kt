/*
 * Registers the vamos common route list and builds its view and presenter from the same
 * ComponentParams; the presenter fetches routes once added and pushes the response into this view
 * through IVasComRouteListView.
 */
package com.didiglobal.vamos.routelist

import android.view.ViewGroup
import com.didi.component.base.BaseComponent
import com.didi.component.common.base.ComponentRegister
import com.didi.component.core.ComponentParams
import com.didiglobal.vamos.routelist.presenter.VasComRouteListPresenter
import com.didiglobal.vamos.routelist.view.IVasComRouteListView
import com.didiglobal.vamos.routelist.view.VasComRouteListView

@ComponentRegister(product = "vamos",
        type = "vas_common_route_list")
class VasComRouteListComponent : BaseComponent<IVasComRouteListView, VasComRouteListPresenter>() {
    override fun onCreateView(params: ComponentParams, container: ViewGroup): IVasComRouteListView {
        return VasComRouteListView(params, container)
    }

    override fun onCreatePresenter(params: ComponentParams): VasComRouteListPresenter {
        return VasComRouteListPresenter(params)
    }
}
