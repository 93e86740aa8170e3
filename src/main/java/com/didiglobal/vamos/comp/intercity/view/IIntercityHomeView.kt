/*
 * Contract for the intercity home card view, which is bound to an IntercityHomePresenter and
 * receives response data and tip show and hide calls.
 */
package com.didiglobal.vamos.comp.intercity.view

import com.didi.component.core.IView
import com.didiglobal.vamos.comp.intercity.model.IntercityHomeResponse
import com.didiglobal.vamos.comp.intercity.presenter.IntercityHomePresenter

interface IIntercityHomeView : IView<IntercityHomePresenter> {
    fun setData(data: IntercityHomeResponse)

    fun showTips()

    fun hideTips()
}
