/*
 * Operations the verification presenter calls on its view: fill the title and tips, reset the code
 * input, toggle a loading dialog and show a server error message.
 */
package com.didiglobal.vamos.comp.verifyphone.view

import com.didi.component.core.IView
import com.didi.oasis.statemachine.business.model.BaseServingModel
import com.didi.oasis.statemachine.business.model.TripVerifyPageInfo
import com.didiglobal.vamos.comp.verifyphone.presenter.VerifyPhonePresenter

interface IVerifyPhoneView : IView<VerifyPhonePresenter> {

    fun setData(info: TripVerifyPageInfo)

    fun clearCode()

    fun showLoading()

    fun hideLoading()

    fun showMsg(errMsg: BaseServingModel.ErrMsg)
}
