/*
 * Lets the presenter fill the two address labels and toggle loading during a save.
 */
package com.didiglobal.vamos.routeset.view

import com.didi.component.core.IView
import com.didiglobal.vamos.routeset.presenter.VasSetRoutePresenter

interface IVasSetRouteView : IView<VasSetRoutePresenter> {
    fun setAddressData(startName: String, endName: String)

    fun showLoading()

    fun hideLoading()
}
