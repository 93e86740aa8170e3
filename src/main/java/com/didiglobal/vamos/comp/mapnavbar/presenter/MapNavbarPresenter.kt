/*
 * Drives the map navbar from the driver order cache and the event bus: refresh reads the current
 * order and shows the bar with a start or destination name, or hides it, and the status, ETA/EDA
 * and panel listeners feed into refresh or call the view directly. Subscriptions start one second
 * after onAdd through the main-thread handler. onRemove clears that handler before unsubscribing,
 * so a removal within that second also drops the pending subscription.
 */
package com.didiglobal.vamos.comp.mapnavbar.presenter

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message

import com.didi.component.common.util.UIUtils
import com.didi.component.core.ComponentParams
import com.didi.component.core.event.BaseEventPublisher
import com.didi.oasis.orderflow.DrvOrderCache
import com.didi.oasis.orderflow.model.DrvOrderDetail
import com.didi.sdk.util.UiThreadHandler
import com.didiglobal.oasis.business.event.MapEtaEdaUpdateEvent
import com.didiglobal.oasis.common.omega.VasOmegaUtil
import com.didiglobal.vamos.comp.mapnavbar.view.IMapNavbarView

class MapNavbarPresenter(params: ComponentParams) : AbsMapNavbarPresenter(params) {
    /**
     * The last order status read by refresh; it is only used to pick the tracking scene.
     */
    private var mCurrentState = 0
    private val _XPANEL_PULLUP_STATUS = 1
    /**
     * The panel height above which the bar hides, at three quarters of the screen height; for
     * example, 2400 px gives 1800.
     */
    private val mHideHeigth = UIUtils.getScreenHeight(mContext) * 3 / 4
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // msg.what carries the panel height; with a limit of 1800, a height of 1900 hides the
            // bar and 1200 re-runs refresh, which may show it again.
            if (msg.what > mHideHeigth) {
                mView?.setViewVisible(false)
            } else {
                refresh()
            }
        }
    }
    private val mStatusChangedReceiver = BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> { _, _ ->
        refresh()
        // Clears the ETA/EDA label after a status change; new values arrive through the next
        // MapEtaEdaUpdateEvent.
        mView?.updateEtaEda("", "")
    }
    private val mEtaEdaUpdateReceiver = BaseEventPublisher.OnEventListener<MapEtaEdaUpdateEvent> { _, event ->
        if (event != null) {
            mView?.updateEtaEda(event.etaString, event.edaString)
        }
    }
    private val mXPanelStatusReceiver = BaseEventPublisher.OnEventListener<Int> { topic, intValue ->
        when (topic) {
            "vas_event_xpanel_height_changed_scroll_listener" -> {
                // Only the latest panel height is handled, 100 ms after it arrives
                mHandler.removeCallbacksAndMessages(null)
                val msg = mHandler.obtainMessage().apply {
                    what = intValue!!
                }
                // The panel height travels as the message's what value to handleMessage above.
                mHandler.sendEmptyMessageDelayed(intValue, 100)
            }
            "vas_event_xpanel_scroll_state" -> {
                // A null state, or any state other than 1, re-runs refresh instead of hiding the
                // bar.
                if (intValue != null && intValue == _XPANEL_PULLUP_STATUS) {
                    mView?.setViewVisible(false)
                } else {
                    refresh()
                }
            }
        }
    }

    override fun onAdd(arguments: Bundle?) {
        super.onAdd(arguments)
        // Sets the bar's visibility at once, before any subscription exists, and updates
        // mCurrentState for the tracking call below.
        refresh()
        mHandler.postDelayed(object:Runnable{
            override fun run() {
                subscribe("vas_event_drv_order_status_changed", mStatusChangedReceiver)
                subscribe("event_map_eta_eda_update", mEtaEdaUpdateReceiver)
                subscribe("vas_event_xpanel_height_changed_scroll_listener", mXPanelStatusReceiver)
                subscribe("vas_event_xpanel_scroll_state", mXPanelStatusReceiver)
            }
        },1000)
        VasOmegaUtil.trackEvent("ibt_gd_vamosnavigation_sw", "page", VasOmegaUtil.getDrvScene(mCurrentState))
    }

    override fun onRemove() {
        super.onRemove()
        mHandler.removeCallbacksAndMessages(null)
        unsubscribe("vas_event_drv_order_status_changed", mStatusChangedReceiver)
        unsubscribe("event_map_eta_eda_update", mEtaEdaUpdateReceiver)
        unsubscribe("vas_event_xpanel_height_changed_scroll_listener", mXPanelStatusReceiver)
        unsubscribe("vas_event_xpanel_scroll_state", mXPanelStatusReceiver)
    }

    override fun startNavigation() {
        // Only publishes the click event; this presenter does not start navigation itself.
        doPublish("event_map_navigation_click")
        VasOmegaUtil.trackEvent("ibt_gd_vamosnavigation_go_ck", "page", VasOmegaUtil.getDrvScene(mCurrentState))
    }

    override fun onBackPressed() {
        goBackRoot()
        VasOmegaUtil.trackEvent("ibt_gd_vamosnavigation_back_ck", "page", VasOmegaUtil.getDrvScene(mCurrentState))
    }

    /**
     * Reads the status and the order from DrvOrderCache: status 14 shows the start name and status
     * 4 the destination name, with a missing name becoming empty text. Any other status hides the
     * bar, and a null order leaves the view unchanged.
     */
    private fun refresh() {
        mCurrentState = DrvOrderCache.getInstance().currentOrderStatus
        val order: DrvOrderDetail? = DrvOrderCache.getInstance().currentOrder
        if (order != null) {
            when (order.status) {
                14 -> {
                    mView?.setViewVisible(true)
                    mView?.setAddress(order.order_info?.start_name ?: "")
                }
                4 -> {
                    mView?.setViewVisible(true)
                    mView?.setAddress(order.order_info?.dest_name ?: "")
                }
                else -> {
                    mView?.setViewVisible(false)
                }
            }
        }
    }
}
