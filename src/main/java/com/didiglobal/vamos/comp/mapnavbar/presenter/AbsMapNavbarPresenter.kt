/*
 * Declares the actions the navbar view calls on clicks, going back and starting navigation, both
 * left to subclasses.
 */
package com.didiglobal.vamos.comp.mapnavbar.presenter

import com.didi.component.core.ComponentParams
import com.didi.component.core.IPresenter
import com.didiglobal.vamos.comp.mapnavbar.view.IMapNavbarView

abstract class AbsMapNavbarPresenter(params: ComponentParams) : IPresenter<IMapNavbarView>(params) {
    abstract fun onBackPressed()
    abstract fun startNavigation()
}
