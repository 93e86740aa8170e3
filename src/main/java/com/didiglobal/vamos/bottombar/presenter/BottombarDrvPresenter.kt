/*
 * Drives the driver's slide-to-advance bottom bar: on add it reads the current order from
 * DrvOrderCache, listens for a full slide on the view and subscribes to a status-changed and a
 * request-failed event, then renders the button. A slide starts dot loading, installs an intercept
 * on ServingControllerClient that can open a confirm drawer, and asks the controller for the next
 * step. The loading is stopped only by one of the two events; a status change also reloads the
 * order and redraws the button. Button text, colours and a guide tip are chosen by order status,
 * and each status's tip is shown once, tracked by a stored flag. onRemove unsubscribes the same
 * listener instances and clears the tip.
 */
package com.didiglobal.vamos.bottombar.presenter

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.didi.autotracker.AutoTrackHelper
import com.didi.component.core.ComponentParams
import com.didi.component.core.event.BaseEventPublisher
import com.didi.global.globalgenerickit.GGKUICreator
import com.didi.global.globalgenerickit.callback.GGKBtnTextAndCallback
import com.didi.global.globalgenerickit.drawer.GGKAbsDrawer
import com.didi.global.globalgenerickit.drawer.templatemodel.GGKDrawerModel2
import com.didi.global.globalgenerickit.utils.GGKOnAntiShakeClickListener
import com.didi.oasis.orderflow.DrvOrderCache
import com.didi.oasis.orderflow.model.DrvOrderDetail
import com.didi.oasis.statemachine.base.IInterceptAction
import com.didi.oasis.statemachine.business.ServingControllerClient
import com.didi.oasis.statemachine.business.model.BaseServingModel
import com.didi.oasis.statemachine.business.model.TripPopupModel
import com.didiglobal.oasis.common.omega.VasOmegaUtil
import com.didiglobal.oasis.common.utils.OasSPUtil
import com.didiglobal.oasis.common.widget.GGKTipsContainer
import com.didiglobal.vamos.bottombar.view.IBottombarView
import com.quavaro.R

/**
 * 司机端订单底部按钮处理逻辑
 */
class BottombarDrvPresenter(params: ComponentParams?) : AbsBottombarPresenter(params) {

    /**
     * Snapshot of the current order, refreshed in onAdd and on each status change; while null the
     * button is blank and no tip or popup scene is derived.
     */
    private var mOrder: DrvOrderDetail? = null
    /**
     * Holds only the most recently created tip container, so clearAllTips reaches the latest tip
     * alone.
     */
    private var mTipsContainer: GGKTipsContainer? = null
    /**
     * Ends the loading a slide started, then reloads the order and rerenders so text and colours
     * follow the new status.
     */
    private val mStatusChangedReceiver = object : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent?> {
        override fun onEvent(key: String?, event: BaseEventPublisher.NullEvent?) {
            if (key == "vas_event_drv_order_status_changed") {
                mView?.stopDotLoading()
                mOrder = DrvOrderCache.getInstance().getCurrentOrder()
                updateButtonStatus()
            }
        }
    }

    /**
     * On a failed request only the loading stops; order and button stay as they were, so the
     * driver can slide again.
     */
    private val mRequestResultReceiver = object : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent?> {
        override fun onEvent(key: String?, event: BaseEventPublisher.NullEvent?) {
            if (key == "vas_event_drv_bottom_bar_request_fail") {
                mView?.stopDotLoading()
            }
        }
    }

    private val mBottomSlideListener = View.OnClickListener {
        AutoTrackHelper.trackViewOnClick(it)
        handleBottomClick()
    }

    override fun onAdd(arguments: Bundle?) {
        super.onAdd(arguments)
        // The order must be loaded before updateButtonStatus below, or the first render would fall
        // to the blank default.
        mOrder = DrvOrderCache.getInstance().getCurrentOrder()
        mView?.setSlideFullListener(mBottomSlideListener)
        subscribe("vas_event_drv_order_status_changed", mStatusChangedReceiver)
        subscribe("vas_event_drv_bottom_bar_request_fail", mRequestResultReceiver)
        updateButtonStatus()
    }

    override fun onRemove() {
        super.onRemove()
        mTipsContainer?.clearAllTips()
        unsubscribe("vas_event_drv_order_status_changed", mStatusChangedReceiver)
        unsubscribe("vas_event_drv_bottom_bar_request_fail", mRequestResultReceiver)
    }

    private fun handleBottomClick() {
        mView?.startDotLoading()
        // Set before next() so any popup in the controller's response is shown; each slide
        // replaces the previous intercept, and a model without a popup is ignored.
        ServingControllerClient.getInstance().setInterceptAction(object : IInterceptAction {
            override fun onStateIntercept(model: BaseServingModel) {
                val popup = model.data.popup
                if (popup != null) {
                    showPopup(popup)
                }
            }
        })
        var map = HashMap<String, Any?>()
        // Only status 2 sends verify_status=1; every other status sends an empty map.
        if (mOrder?.status == 2) {
            map["verify_status"] = 1
        }
        ServingControllerClient.getInstance().next(map)
        // Clears the guide tip once the driver has acted on the button.
        mTipsContainer?.clearAllTips()
        var paramsMap = HashMap<String, Any?>()
        var status: Int? = null
        // The tracked state is not the raw status: 2 is reported as 3, 14 as 2, and any other
        // status as is. With no order the state is null.
        when (mOrder?.status) {
            2 -> {
                status = 3
            }
            14 -> {
                status = 2
            }
            else -> {
                status = mOrder?.status
            }
        }
        paramsMap["state"] = status
        VasOmegaUtil.trackEvent("ibt_gd_vamostrip_statechange_bt", paramsMap)
    }

    private fun updateButtonStatus() {
        var buttonText: String? = ""
        var guideTips: String? = ""
        var leftColor = R.color.vas_slide_bottom_color_0
        var rightColor = R.color.vas_slide_bottom_color_0
        // Statuses other than 1, 14, 2 and 4, or a null order, keep the defaults: empty text, no
        // tip and colour_0 on both sides. For example, status 14 gives left colour_1 and right
        // colour_1_p, while status 1 changes only the right side, to colour_0_p.
        when (mOrder?.status) {
            1 -> {
                buttonText = mContext.getString(R.string.Global_Rider_Oasis_Afterdriver0112_GlobalRider_Passenger_pickup_vnSO)
                guideTips = mContext.getString(R.string.global_vamos_driver_pick_up_guide_tips)
                rightColor = R.color.vas_slide_bottom_color_0_p
            }
            14 -> {
                buttonText = mContext.getString(R.string.Global_Rider_Oasis_Afterdriver0112_GlobalRider_Passup_Point_CFKL)
                guideTips = mContext.getString(R.string.global_vamos_driver_arrived_guide_tips)
                leftColor = R.color.vas_slide_bottom_color_1
                rightColor = R.color.vas_slide_bottom_color_1_p
            }
            2 -> {
                buttonText = mContext.getString(R.string.Global_Rider_Oasis_Afterdriver0112_GlobalRider_destination_passenger_NBVe)
                guideTips = mContext.getString(R.string.global_vamos_driver_start_serve_guide_tips)
                leftColor = R.color.vas_slide_bottom_color_2
                rightColor = R.color.vas_slide_bottom_color_2_p
            }
            4 -> {
                buttonText = mContext.getString(R.string.Global_Rider_Oasis_Afterdriver0112_GlobalRider_To_achieve_Pizh)
                guideTips = mContext.getString(R.string.global_vamos_driver_finished_guide_tips)
                leftColor = R.color.vas_slide_bottom_color_3
                rightColor = R.color.vas_slide_bottom_color_3_p
            }
        }
        mView?.apply {
            updateSlideText(buttonText ?: "")
            updateGuideTips(guideTips)
            setBgColorResId(leftColor)
            setNextBgColorResId(rightColor)
        }
    }


    private fun updateGuideTips(tips: String?) {
        // Returns without showing anything when there is no order, no tip text (the default case)
        // or no view.
        if (mOrder == null || TextUtils.isEmpty(tips) || mView == null) {
            return
        }
        if (!OasSPUtil.isInServiceBottomBarGuideShown(mContext, mOrder!!.status)) {
            // Deferred to the view's message queue; mOrder is read again when the runnable runs,
            // so the shown-flag is stored under whatever status the order has then.
            mView!!.getView().post(object : Runnable {
                override fun run() {
                    // Requires mContext to be an Activity, since the tip container is built from
                    // one.
                    mTipsContainer = GGKTipsContainer(mContext as Activity)
                    mTipsContainer?.showWithLocationBinded(tips, mView!!.getView(), 1, 0, 0, 0)
                    // Marked only after showing, so a status whose tip never ran is tried again on
                    // the next render.
                    OasSPUtil.setInServiceBottomBarGuideShown(mContext, mOrder!!.status)
                }
            })
        }
    }

    /**
     * 打开弹框
     */
    private fun showPopup(popup: TripPopupModel) {

        // Without options, a title or a message, no drawer opens and the slide's step goes no
        // further.
        if (popup.options == null || popup.options.isEmpty() || TextUtils.isEmpty(popup.title) || TextUtils.isEmpty(popup.showMsg)) {
            return
        }
        var positionCallback: GGKBtnTextAndCallback? = null
        var negativeCallback: GGKBtnTextAndCallback? = null
        var interceptDrawer: GGKAbsDrawer? = null
        // Option type 1 becomes the confirm button and type 0 the cancel button; other types are
        // ignored, and a later option of the same type replaces an earlier one.
        for (item in popup.options) {
            if (item.type == 1) {
                positionCallback = GGKBtnTextAndCallback(item.text, object : GGKOnAntiShakeClickListener() {
                    override fun onAntiShakeClick(view: View) {
                        // interceptDrawer is assigned below, after both callbacks exist, so it is
                        // set by the time either button can be clicked.
                        interceptDrawer?.dismiss()
                        val map = HashMap<String, Any?>()
                        map["is_confirm"] = 1
                        // Confirming repeats next() with is_confirm=1; cancelling below only
                        // dismisses and tracks, so the step is not advanced.
                        ServingControllerClient.getInstance().next(map)
                        // The scene comes from the order status and is null when there is no
                        // order.
                        VasOmegaUtil.trackEvent("ibt_gd_vamosreconfirm_confirm_ck", "scene", mOrder?.let { VasOmegaUtil.getDrvReconfirmType(it.status) })
                    }
                })
            } else if (item.type == 0) {
                negativeCallback = GGKBtnTextAndCallback(item.text, object : GGKOnAntiShakeClickListener() {
                    override fun onAntiShakeClick(view: View) {
                        interceptDrawer?.dismiss()
                        VasOmegaUtil.trackEvent("ibt_gd_vamosreconfirm_cancel_ck", "scene", mOrder?.let { VasOmegaUtil.getDrvReconfirmType(it.status) })
                    }
                })
            }
        }
        // The drawer opens only when both a confirm and a cancel option were found.
        if (positionCallback != null && negativeCallback != null) {
            interceptDrawer = GGKUICreator.showDrawerModel(mContext, GGKDrawerModel2(popup.title, positionCallback!!, negativeCallback!!).setSubTitle(popup.showMsg)) as GGKAbsDrawer
            VasOmegaUtil.trackEvent("ibt_gd_vamosreconfirm_sw", "scene", mOrder?.let { VasOmegaUtil.getDrvReconfirmType(it.status) })
        }

    }
}
