/*
 * Registers the map navbar as a component for the "vamos" product under type "vas_map_navbar", and
 * builds a MapNavbarView inflated into the given container plus a MapNavbarPresenter fed the same
 * params.
 */
package com.didiglobal.vamos.comp.mapnavbar

import android.content.Context
import android.view.ViewGroup

import com.didi.component.base.BaseComponent
import com.didi.component.common.base.ComponentRegister
import com.didi.component.core.ComponentParams
import com.didiglobal.vamos.comp.mapnavbar.presenter.AbsMapNavbarPresenter
import com.didiglobal.vamos.comp.mapnavbar.presenter.MapNavbarPresenter
import com.didiglobal.vamos.comp.mapnavbar.view.IMapNavbarView
import com.didiglobal.vamos.comp.mapnavbar.view.MapNavbarView

@ComponentRegister(product = "vamos", type = "vas_map_navbar")
class MapNavbarComponent : BaseComponent<IMapNavbarView, AbsMapNavbarPresenter>() {
    /**
     * The params' activity is cast to Context and used for layout inflation.
     */
    override fun onCreateView(params: ComponentParams, container: ViewGroup): IMapNavbarView = MapNavbarView(params.activity as Context, container)

    override fun onCreatePresenter(params: ComponentParams): AbsMapNavbarPresenter = MapNavbarPresenter(params)
}
