/*
 * Drives an entrance above a bottom panel that opens the trip's find-riders link. onAdd subscribes
 * to three events and requests the panel's default and scroll heights. Height events lift the view
 * by the panel height and fade it, and order-status events rebind it from the cached current trip.
 * canShow and mPaddingBottom are shared by these paths: the view appears only when both allow it.
 */
package com.didiglobal.vamos.carpool.find.presenter

import android.os.Bundle
import com.didi.component.common.util.UIUtils
import com.didi.component.core.ComponentParams
import com.didi.component.core.IPresenter
import com.didi.component.core.event.BaseEventPublisher
import com.didi.oasis.orderflow.DrvOrderCache
import com.didi.oasis.orderflow.OrderServingUtil
import com.didi.sdk.fusionbridge.FusionUtil
import com.didiglobal.oasis.common.view.OasUIUtil
import com.didiglobal.vamos.carpool.find.view.IVasFindRidersView
import kotlin.math.max
import kotlin.math.min

class VasFindRidersPresenter(params: ComponentParams) : IPresenter<IVasFindRidersView>(params) {
    /**
     * Redirect link from the trip's find info, opened by gotoFindRiders; stays null until
     * updateView finds data.
     */
    private var url: String? = null
    private var canShow: Boolean = false

    private var mPaddingBottom: Int = 0
    // xpanel的默认高度
    private var mDefaultBottom: Int = 0
    private var yOffset: Float = 0.toFloat()

    private val mOnEventListener = object : BaseEventPublisher.OnEventListener<Int> {
        override fun onEvent(key: String, newHeight: Int) {
            when (key) {
                "vas_event_xpanel_height_changed" -> //获取xpanel默认高度
                    onXPanelDefaultHeightChanged(newHeight)
                else -> {
                }
            }
        }
    }

    private val mOnScrollEventListener = object : BaseEventPublisher.OnEventListener<Int> {
        override fun onEvent(key: String, newHeight: Int) {
            when (key) {
                "vas_event_xpanel_height_changed_scroll_listener" -> {
                    //处理scrollview滑动事件
                    onXPanelScrollChanged(newHeight)
                }
                else -> {
                }
            }
        }
    }

    private val mStatusChangeReceiver = object : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
        override fun onEvent(key: String, event: BaseEventPublisher.NullEvent) {
            updateView()
        }

    }
    /**
     * Listeners are registered before the two request events go out so the replies can reach them;
     * updateView then binds whatever trip data is already cached.
     */
    override fun onAdd(bundle: Bundle?) {
        super.onAdd(bundle)
        subscribe("vas_event_xpanel_height_changed", mOnEventListener)
        subscribe("vas_event_xpanel_height_changed_scroll_listener", mOnScrollEventListener)
        subscribe("vas_event_drv_order_status_changed", mStatusChangeReceiver)
        doPublish("vas_event_request_fetch_default_height")
        doPublish("vas_event_request_fetch_default_scroll_height")
        updateView()
    }

    override fun onRemove() {
        super.onRemove()
        unsubscribe("vas_event_xpanel_height_changed", mOnEventListener)
        unsubscribe("vas_event_xpanel_height_changed_scroll_listener", mOnScrollEventListener)
        unsubscribe("vas_event_drv_order_status_changed", mStatusChangeReceiver)
        // Dismissing a tip that is showing also records it as shown, so it is not offered again
        // after removal.
        mView.dismissFindRidersTip()
    }

    private fun updateView() {
        val carpoolInfo = DrvOrderCache.getInstance().currentTrip?.carpoolInfo
        val findRidersInfo = carpoolInfo?.findInfo
        // With no trip, carpool info or find info, the entrance is hidden and canShow is cleared,
        // so later height events cannot reveal it.
        if (carpoolInfo == null || findRidersInfo == null) {
            canShow = false
            mView.setVisibility(false)
            return
        }
        url = findRidersInfo.redirectUrl
        mView.setData(carpoolInfo)
        canShow= true
        setViewVisible()
    }

    private fun setViewVisible() {
        // Shows the view only when it is hidden, the trip has find data and a positive panel
        // height has arrived; this method never hides it.
        if (!mView.isVisible() && canShow) {
            if (mPaddingBottom > 0) {
                mView.setVisibility(true)
            }
        }
    }

    fun gotoFindRiders() {
        OrderServingUtil.getInstance().processTrip2Url(mContext, url)
    }

    /**
     * xpanel状态初始化
     */
    private fun onXPanelDefaultHeightChanged(newHeight: Int) {
        // Non-positive or repeated heights are ignored. If the panel is taller than the new
        // default, the stored height is replayed: default 400 with padding 600 reapplies 600.
        if (newHeight > 0 && newHeight != mDefaultBottom) {
            mDefaultBottom = newHeight
            if (mPaddingBottom > mDefaultBottom) {
                onXPanelScrollChanged(mPaddingBottom)
            }
        }
    }

    /**
     * xpanel展开或折叠
     */
    private fun onXPanelScrollChanged(newHeight: Int) {
        mPaddingBottom = newHeight
        var newHeightUI = getNewHeightWithUIOffset(mPaddingBottom)
        // A negative translation lifts the view by the panel height so it stays just above the
        // panel.
        mView.setTranslationY(-newHeightUI)
        updateEntranceAlpha(newHeightUI.toFloat())
        setViewVisible()
    }

    private fun getNewHeightWithUIOffset(newHeight: Int): Int {
        var newHeight = newHeight
        if (mView != null && newHeight > yOffset) {
            newHeight = (newHeight + yOffset).toInt()
        }
        return newHeight
    }

    /**
     * 计算文案alpha值
     */
    private fun updateEntranceAlpha(newHeight: Float) {
        val view = mView.view ?: return;
        val mapHeightDp = OasUIUtil.px2dip(mContext, UIUtils
                .getScreenHeight(mContext)
                .toFloat())
        val topBarDp = FusionUtil.getTopBarHeight()
        val xPanelNewDp = OasUIUtil.px2dip(mContext, newHeight)
        val maxHeightDp = mapHeightDp - topBarDp - 80f
        val shouldProgressDp = 20f
        // The denominator reduces to shouldProgressDp, so alpha is (maxHeightDp - panelDp) / 20,
        // clamped to 0..1. Example: an 800dp screen and a 56dp top bar give 664dp; a 654dp panel
        // yields 0.5, 644dp or less yields 1, above 664dp yields 0.
        val rawValue = (maxHeightDp - xPanelNewDp) / (maxHeightDp - (maxHeightDp - shouldProgressDp))
        val value = min(rawValue, 1f)
        val entranceAlpha = max(value, 0f)
        view.alpha = entranceAlpha
        // Any fade below full opacity dismisses the tip, which also marks it as shown.
        if (entranceAlpha < 1) {
            mView.dismissFindRidersTip()
        }
    }

}
