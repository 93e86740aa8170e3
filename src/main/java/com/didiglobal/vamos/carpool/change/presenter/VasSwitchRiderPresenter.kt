/*
 * Drives the switch-rider entry. It shows the entry only when the current trip's carpool holds at
 * least two orders, keeps it lifted above the bottom panel as that panel's height changes, and
 * fades it out as the panel nears the top bar. The subscriptions made in onAdd are removed in
 * onRemove, and onAdd also asks for the current panel heights so the entry can be placed without
 * waiting for a change. Visibility rests on two pieces of shared state, canShow from the order
 * data and mPaddingBottom from the panel, and these may arrive in either order.
 */
package com.didiglobal.vamos.carpool.change.presenter

import android.os.Bundle
import com.didi.component.common.util.UIUtils
import com.didi.component.core.ComponentParams
import com.didi.component.core.event.BaseEventPublisher
import com.didi.oasis.orderflow.DrvOrderCache
import com.didi.oasis.orderflow.OrderServingUtil
import com.didi.sdk.fusionbridge.FusionUtil
import com.didiglobal.oasis.common.loading.AbsLoadingPresenter
import com.didiglobal.oasis.common.view.OasUIUtil
import com.didiglobal.vamos.carpool.change.view.IVasSwitchRiderView

class VasSwitchRiderPresenter(params: ComponentParams) : AbsLoadingPresenter<IVasSwitchRiderView>(params) {

    private var mDefaultBottom: Int = 0

    private var mPaddingBottom: Int = 0

    /**
     * Set only by updateView; showing the entry also needs a positive mPaddingBottom.
     */
    private var canShow = false

    private var yOffset: Float = 0F

    private val mOnEventListener = object : BaseEventPublisher.OnEventListener<Int> {
        override fun onEvent(s: String, newHeight: Int) {
            if (s == "vas_event_xpanel_height_changed") {
                onXPanelDefaultHeightChanged(newHeight)
            }
        }
    }
    private val mOnScrollEventListener = object : BaseEventPublisher.OnEventListener<Int> {
        override fun onEvent(s: String, newHeight: Int) {
            if (s == "vas_event_xpanel_height_changed_scroll_listener") {
                onXPanelScrollChanged(newHeight)
            }
        }
    }
    private val mStatusChangeReceiver = object : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
        override fun onEvent(s: String, nullEvent: BaseEventPublisher.NullEvent?) {
            updateView()
        }
    }
    private val mStopLoadingListener = object : BaseEventPublisher.OnEventListener<Any> {
        override fun onEvent(s: String, o: Any) {
            hideLoading()
        }
    }

    /**
     * 界面创建时触发
     */
    override fun onAdd(bundle: Bundle?) {
        super.onAdd(bundle)
        subscribe("vas_event_xpanel_height_changed", mOnEventListener)
        subscribe("vas_event_xpanel_height_changed_scroll_listener", mOnScrollEventListener)
        subscribe("vas_event_drv_order_status_changed", mStatusChangeReceiver)
        subscribe("vas_drv_event_stop_loading", mStopLoadingListener)
        doPublish("vas_event_request_fetch_default_height")
        doPublish("vas_event_request_fetch_default_scroll_height")
        updateView()
    }

    override fun onRemove() {
        super.onRemove()
        unsubscribe("vas_event_xpanel_height_changed", mOnEventListener)
        unsubscribe("vas_event_xpanel_height_changed_scroll_listener", mOnScrollEventListener)
        unsubscribe("vas_event_drv_order_status_changed", mStatusChangeReceiver)
        unsubscribe("vas_drv_event_stop_loading", mStopLoadingListener)
        mView.dismissSwitchRiderTip()
    }

    private fun updateView() {
        val trip = DrvOrderCache.getInstance().currentTrip
        val data = trip?.carpoolInfo
        val count = data?.carpoolOrder?.orderInfo?.size ?: 0
        // With fewer than two orders, or no trip or carpool data, the entry is hidden. With two or
        // more orders, data is non-null, so the !! below holds.
        if (count < 2) {
            canShow = false
            mView.setVisibility(false)
            return
        }
        mView.setData(data!!)
        canShow = true
        setViewVisible()
    }

    private fun setViewVisible() {
        // This only shows the entry; hiding happens in updateView. Requiring mPaddingBottom > 0
        // keeps the entry hidden until a panel height has arrived.
        if (!mView.isVisible() && canShow && mPaddingBottom > 0) {
            mView.setVisibility(true)
        }
    }

    fun switchTrip(url: String?) {
        url?.run {
            // A null or empty url does nothing. Otherwise the loading state stays until the
            // stop-loading event calls hideLoading.
            if (url.isEmpty()) return@run
            showLoading()
            OrderServingUtil.getInstance().processTrip2Url(mContext, url)
        }
    }

    /**
     * 默认高度改变时处理scroll事件
     */
    private fun  onXPanelDefaultHeightChanged(newHeight: Int) {
        // Zero, negative and repeated heights are ignored. If the panel is already scrolled above
        // the new default, for example a default of 400 with a scroll height of 500, the position
        // is applied again.
        if (newHeight > 0 && newHeight != mDefaultBottom) {
            mDefaultBottom = newHeight
            if (mPaddingBottom > mDefaultBottom) {
                onXPanelScrollChanged(mPaddingBottom)
            }
        }
    }

    /**
     * 改变页面坐标和控制入口透明度
     */
    private fun onXPanelScrollChanged(newHeight: Int) {
        mPaddingBottom = newHeight
        val theNewHeight = getNewHeightWithUIOffset(mPaddingBottom)
        // A negative translation lifts the entry by the panel height in pixels.
        mView.setTranslationY(-theNewHeight)
        updateEntranceAlpha(theNewHeight.toFloat())
        setViewVisible()
    }

    /**
     * 根据ui设计给出默认高度的偏移量
     */
    private fun getNewHeightWithUIOffset(newHeight: Int): Int {
        return if (mView != null) {
            var h = newHeight
            // Heights above yOffset have it added, so 300 with a yOffset of 10 becomes 310;
            // smaller heights pass through unchanged.
            if (newHeight > yOffset) {
                h = (newHeight + yOffset).toInt()
            }
            h
        } else {
            newHeight
        }
    }

    /**
     * 根据面板高度换算出入口的alpha值
     */
    private fun updateEntranceAlpha(newHeight: Float) {
        if (mView.view != null) {
            // 屏幕高度和面板高度换算为dp
            val screenHeight = OasUIUtil.px2dip(mContext, UIUtils.getScreenHeight(mContext))
            val top = FusionUtil.getTopBarHeight()
            val xPanelHeight = OasUIUtil.px2dip(mContext, newHeight)
            val start = screenHeight - top - 80
            // The denominator is always 20, so the entry fades across the last 20 dp below start.
            // With start 664, a panel of 644 dp or less gives 1, 654 gives 0.5, and 664 or more
            // gives 0 after clamping.
            val ratio = (start - xPanelHeight) / (start - (start - 20))
            val alpha = Math.max(Math.min(ratio, 1f), 0f)
            mView.view.alpha = alpha
            // Any partial fade closes the tip.
            if (alpha < 1) {
                mView.dismissSwitchRiderTip()
            }
        }
    }

}
