/*
 * Contract for a nearby home screen view: its presenter hands it a NearbyHomeResponse through
 * setData and shows or hides tips.
 */
package com.didiglobal.vamos.comp.nearby.view

import com.didi.component.core.IView
import com.didiglobal.vamos.comp.nearby.model.NearbyHomeResponse
import com.didiglobal.vamos.comp.nearby.presenter.NearbyHomePresenter

interface INearbyHomeView : IView<NearbyHomePresenter> {
    fun setData(data: NearbyHomeResponse)

    fun showTips()

    fun hideTips()
}
