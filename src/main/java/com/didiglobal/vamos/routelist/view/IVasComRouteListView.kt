/*
 * Contract the presenter uses to fill the route list screen, toggle its add-route button and show
 * or hide loading.
 */
package com.didiglobal.vamos.routelist.view

import com.didi.component.core.IView
import com.didiglobal.vamos.routelist.model.VasRouteListResponse
import com.didiglobal.vamos.routelist.presenter.VasComRouteListPresenter

interface IVasComRouteListView : IView<VasComRouteListPresenter> {

    fun setData(response: VasRouteListResponse)

    fun changeAddBtnStatus(enable: Boolean)

    fun showLoading()

    fun hideLoading()
}
