/*
 * Registers a component under product "vamos" and type "vas_home_nearby" and supplies its two
 * halves, a NearbyHomePresenter and a NearbyHomeView, both built from the same ComponentParams,
 * with the view placed in the given container.
 */
package com.didiglobal.vamos.comp.nearby

import android.view.ViewGroup

import com.didi.component.base.BaseComponent
import com.didi.component.common.base.ComponentRegister
import com.didi.component.core.ComponentParams
import com.didiglobal.vamos.comp.nearby.presenter.NearbyHomePresenter
import com.didiglobal.vamos.comp.nearby.view.INearbyHomeView
import com.didiglobal.vamos.comp.nearby.view.NearbyHomeView

@ComponentRegister(product = "vamos", type = "vas_home_nearby")
class NearbyHomeComponent : BaseComponent<INearbyHomeView, NearbyHomePresenter>() {
    override fun onCreatePresenter(params: ComponentParams) = NearbyHomePresenter(params)

    override fun onCreateView(params: ComponentParams, container: ViewGroup): INearbyHomeView =
        NearbyHomeView(params, container)
}
