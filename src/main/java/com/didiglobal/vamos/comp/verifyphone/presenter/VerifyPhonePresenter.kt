/*
 * Drives the trip phone-verification screen. On add, it subscribes to driver-order status changes
 * and fills the view from page info stored as JSON in shared preferences; on remove, it
 * unsubscribes. A completed code goes to the serving state machine while the loading dialog shows.
 * A verify-fail intercept then hides loading, shows the error and clears the input. A back press,
 * the back button and an order reaching status 4 all end in close2Back.
 */
package com.didiglobal.vamos.comp.verifyphone.presenter

import android.os.Bundle
import com.didi.component.core.ComponentParams
import com.didi.component.core.IPresenter
import com.didi.component.core.event.BaseEventPublisher
import com.didi.oasis.orderflow.DrvOrderCache
import com.didi.oasis.statemachine.base.IInterceptAction
import com.didi.oasis.statemachine.business.ServingControllerClient
import com.didi.oasis.statemachine.business.model.BaseServingModel
import com.didi.oasis.statemachine.business.model.TripVerifyPageInfo
import com.didi.sdk.util.GSonUtil
import com.didi.unifylogin.utils.KeyboardHelper
import com.didiglobal.oasis.common.utils.OasSPUtil
import com.didiglobal.vamos.comp.verifyphone.view.IVerifyPhoneView

class VerifyPhonePresenter(params: ComponentParams) : IPresenter<IVerifyPhoneView>(params) {

    /**
     * Every status-change event hides the loading dialog, shown or not. It then leaves the screen
     * only if a cached current order exists and has status 4.
     */
    private val mStatusChangedReceiver: BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> = BaseEventPublisher.OnEventListener { key, obj ->
        when (key) {
            "vas_event_drv_order_status_changed" -> {
                mView?.hideLoading()
                val drvOrder = DrvOrderCache.getInstance().currentOrder
                if (drvOrder != null && drvOrder.status == 4) {
                    close2Back()
                }
            }
        }
    }

    override fun onAdd(arguments: Bundle?) {
        super.onAdd(arguments)
        subscribe("vas_event_drv_order_status_changed", mStatusChangedReceiver)
        val verifyPageInfo = OasSPUtil.getDrvVerifyPageInfo(mContext)
        // If parsing yields null, setData is skipped and the title and tips keep their layout
        // defaults.
        val data = GSonUtil.objectFromJson<TripVerifyPageInfo>(verifyPageInfo, TripVerifyPageInfo::class.java)
        if (data != null) {
            mView.setData(data)
        }
    }

    override fun onRemove() {
        super.onRemove()
        unsubscribe("vas_event_drv_order_status_changed", mStatusChangedReceiver)
    }

    fun enterCode(code: String) {
        mView.showLoading()
        val map = HashMap<String, Any>()
        map["verify_status"] = 2
        map["verify_code"] = code
        ServingControllerClient.getInstance().next(map)
        // The fail action is set right after next() is called. Its callback always hides loading,
        // and only when the model carries an errMsg does it show that message and clear the
        // entered code.
        ServingControllerClient.getInstance().setVerifyFailAction(object : IInterceptAction {
            override fun onStateIntercept(model: BaseServingModel) {
                mView.hideLoading()
                val errMsg = model.data?.errMsg
                if (errMsg != null) {
                    mView.showMsg(errMsg)
                    mView.clearCode()
                }
            }
        })
    }

    /**
     * Returning true consumes every back press after routing it through close2Back.
     */
    override fun onBackPressed(backType: BackType): Boolean {
        close2Back()
        return true
    }

    fun close2Back() {
        // Hides the keyboard before leaving so it does not stay open over the previous screen.
        KeyboardHelper.hideInputMethod(mContext, mView!!.view)
        goBack()
    }

}
