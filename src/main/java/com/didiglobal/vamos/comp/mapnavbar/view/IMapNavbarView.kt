/*
 * Sets what the presenter can change on the navbar: the address text, the whole bar's visibility
 * and the ETA/EDA label.
 */
package com.didiglobal.vamos.comp.mapnavbar.view

import com.didi.component.core.IView
import com.didiglobal.vamos.comp.mapnavbar.presenter.AbsMapNavbarPresenter

interface IMapNavbarView : IView<AbsMapNavbarPresenter> {
    fun setAddress(address: String)
    fun setViewVisible(visible: Boolean)
    fun updateEtaEda(eta:String, eda:String)
}
