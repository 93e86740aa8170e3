/*
 * The driver-side camera-mode presenter. A click toggles between north-up and car-head-up, updates
 * the view and publishes the new mode asynchronously. The button is shown only for order status 4
 * or 14 on a Google map, where the mode is also reset to north-up. The state is checked again on
 * add and on every driver order status event. The find-rider and switch listeners are subscribed
 * here, so those views' heights raise the button.
 */
package com.didiglobal.vamos.camera.mode.presenter

import android.os.Bundle
import com.didi.common.map.MapVendor
import com.didi.component.core.ComponentParams
import com.didi.component.core.event.BaseEventPublisher
import com.didi.map.sdk.nav.car.CameraMode
import com.didi.oasis.orderflow.DrvOrderCache
import com.didiglobal.oasis.business.event.MapModeEvent

class MapCameraModeDrvPresenter(params: ComponentParams?) : AbsMapCameraModePresenter(params) {

    /**
     * Read once at construction. If any link in the chain is null, the vendor is null and the
     * button stays hidden even for status 4 or 14.
     */
    private var mapVendor: MapVendor? = params?.bizCtx?.mapFlowView?.mapView?.mapVendor

    override fun onViewClick() {
        // Any mode other than NORTH_UP switches back to NORTH_UP.
        mMode = if (mMode == CameraMode.NORTH_UP) CameraMode.CAR_HEAD_UP else CameraMode.NORTH_UP
        mView?.setMode(mMode)
        BaseEventPublisher.getPublisher().publishAsync("event_map_mode_click", MapModeEvent(mMode))
    }

    override fun onAdd(arguments: Bundle) {
        super.onAdd(arguments)
        subscribe("vas_event_drv_order_status_changed", mStatusChangedReceiver)
        subscribe("vas_event_find_visible_changed", mFindVisibleEventListener)
        subscribe("vas_event_switch_visible_changed", mSwitchVisibleEventListener)
        // The mode is reset before refresh so that a re-added presenter starts from north-up.
        mMode = CameraMode.NORTH_UP
        refresh()
    }

    override fun onRemove() {
        super.onRemove()
        unsubscribe("vas_event_drv_order_status_changed", mStatusChangedReceiver)
        unsubscribe("vas_event_find_visible_changed", mFindVisibleEventListener)
        unsubscribe("vas_event_switch_visible_changed", mSwitchVisibleEventListener)
    }

    private val mStatusChangedReceiver = BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> { _, _ -> refresh() }

    private fun refresh() {
        // When there is no current order, both the visibility and the mode stay unchanged.
        DrvOrderCache.getInstance().currentOrder?.let {
            when (it.status) {
                4,
                14 -> {
                    // Entering status 4 or 14 discards any mode the user had toggled to.
                    mMode = CameraMode.NORTH_UP
                    mView?.setMode(mMode)
                    mView?.setViewVisible(mapVendor == MapVendor.GOOGLE)
                }
                else -> {
                    mView?.setViewVisible(false)
                }
            }
        }
    }
}
