/*
 * Contract between the find-riders presenter and its view: bind carpool data, move and toggle the
 * entrance, report whether it is visible, and show or dismiss the tip.
 */
package com.didiglobal.vamos.carpool.find.view

import com.didi.component.core.IView
import com.didi.oasis.orderflow.model.DrvCarpoolInfoModel
import com.didi.oasis.orderflow.model.DrvTipInfoModel
import com.didiglobal.vamos.carpool.find.presenter.VasFindRidersPresenter

interface IVasFindRidersView : IView<VasFindRidersPresenter> {
    fun setData(info: DrvCarpoolInfoModel)

    // 位移到具体位置
    fun setTranslationY(height: Int)

    fun setVisibility(isVisible: Boolean)

    fun isVisible(): Boolean

    fun showFindRidersTip(tipInfo: DrvTipInfoModel?)

    fun dismissFindRidersTip()
}
