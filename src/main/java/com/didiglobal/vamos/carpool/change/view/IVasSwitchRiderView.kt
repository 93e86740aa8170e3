/*
 * Declares the view contract for the carpool rider-switch control: the presenter feeds it carpool
 * data, toggles and offsets the view, and shows or hides the switch tip.
 */
package com.didiglobal.vamos.carpool.change.view

import com.didi.component.core.IView
import com.didi.oasis.orderflow.model.DrvCarpoolInfoModel
import com.didi.oasis.orderflow.model.DrvTipInfoModel
import com.didiglobal.vamos.carpool.change.presenter.VasSwitchRiderPresenter

interface IVasSwitchRiderView : IView<VasSwitchRiderPresenter> {

    fun setData(carpoolInfo: DrvCarpoolInfoModel)

    fun setVisibility(isVisible: Boolean)

    fun isVisible(): Boolean

    fun setTranslationY(height: Int)

    fun showSwitchRiderTip(tipInfo: DrvTipInfoModel?)

    fun dismissSwitchRiderTip()
}
