/*
 * Shows the avatars of two carpool riders and, on tap, asks the presenter to switch to the second
 * rider's trip. setData must run first, because it stores the target order id and the tip that
 * setVisibility uses later. Each visibility change is reported 300 ms later as a sticky event
 * carrying the measured height. Becoming visible also shows the tip bubble, until a preferences
 * flag records that the tip was seen.
 */
package com.didiglobal.vamos.carpool.change.view

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.didi.autotracker.AutoTrackHelper
import com.didi.component.core.ComponentParams
import com.didi.component.core.event.BaseEventPublisher
import com.didi.global.globaluikit.popup.LEGOBubble
import com.didi.oasis.orderflow.model.DrvCarpoolInfoModel
import com.didi.oasis.orderflow.model.DrvTipInfoModel
import com.didiglobal.kotlinext.singleClick
import com.didiglobal.oasis.business.event.SwitchRiderVisibleEvent
import com.didiglobal.oasis.common.omega.VasOmegaUtil
import com.didiglobal.oasis.common.utils.ColorUtils
import com.didiglobal.oasis.common.utils.OasSPUtil
import com.didiglobal.oasis.common.utils.OasisGlideUtils
import com.didiglobal.oasis.common.utils.ViewUtils
import com.didiglobal.vamos.carpool.change.presenter.VasSwitchRiderPresenter
import com.quavaro.R

import java.util.HashMap

class VasSwitchRideView(params: ComponentParams, container: ViewGroup) : IVasSwitchRiderView {

    /**
     * Assigned by setPresenter and read by the click handler bound in setData, so it must be set
     * before the container is tapped.
     */
    private lateinit var presenter: VasSwitchRiderPresenter
    private val mContext: Activity
    private val mRootView: View
    private val switchContainer: ViewGroup
    private val ivCurRider: ImageView
    private val ivAnotherRider: ImageView
    /**
     * Order id of the second rider, filled by setData and logged when the control turns visible.
     */
    private var switchOrderId : String
    /**
     * Built once on first show and reused after that, so a later tip's text or color is never
     * applied.
     */
    private var switchBubble: LEGOBubble? = null
    /**
     * Cached by setData so the delayed runnable in setVisibility can show it.
     */
    private var tipInfo: DrvTipInfoModel? = null

    init {
        mContext = params.activity
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.vas_switch_rider, container, false)
        switchContainer = mRootView.findViewById(R.id.switch_container)
        ivCurRider = mRootView.findViewById(R.id.iv_cur_rider)
        ivAnotherRider = mRootView.findViewById(R.id.iv_another_rider)
        switchOrderId = ""
    }

    override fun getView(): View {
        return mRootView
    }

    override fun setPresenter(p: VasSwitchRiderPresenter) {
        presenter = p
    }

    override fun setData(carpoolInfo: DrvCarpoolInfoModel) {
        val cpOrderInfoList = carpoolInfo.carpoolOrder.orderInfo
        // Index 0 is taken as the current rider and index 1 as the other, so a list with fewer
        // than two entries throws IndexOutOfBoundsException.
        switchOrderId = cpOrderInfoList[1].orderId;
        setHeadImg(ivCurRider, cpOrderInfoList[0].avatar)
        setHeadImg(ivAnotherRider, cpOrderInfoList[1].avatar)
        // The handler captures this call's list, redirects to the second order's URL, then logs
        // the click.
        switchContainer.singleClick(block = {
            presenter.switchTrip(cpOrderInfoList[1].redirectUrl)
            trackOrderSwitchCk(cpOrderInfoList[1].orderId);
        })
        this.tipInfo = carpoolInfo.carpoolOrder.tip
    }

    private fun setHeadImg(iv: ImageView, url: String) {
        // An empty URL leaves the ImageView as it was.
        if (!TextUtils.isEmpty(url)) {
            OasisGlideUtils.setCircleImageView(mContext, iv, url, R.drawable.global_default_head)
        }
    }

    override fun setVisibility(isVisible: Boolean) {
        val visibilityVal = if (isVisible) View.VISIBLE else View.GONE
        if (visibilityVal == mRootView.visibility) {
            // 不处理重复状态
            return
        }
        mRootView.visibility = visibilityVal
        // The runnable uses the isVisible value captured at call time, even if visibility changes
        // again within the 300 ms.
        mRootView.postDelayed({
            var h: Int = getView().measuredHeight
            // Clamps the height so listeners never receive a negative offset.
            if (h < 0) {
                h = 0
            }
            // Both branches publish under the same key and differ only in the flag; the tip and
            // the exposure log run only when the view becomes visible.
            if (isVisible) {
                showSwitchRiderTip(tipInfo)
                trackOrderSwitchSw(switchOrderId)
                BaseEventPublisher.getPublisher().publishSticky("vas_event_switch_visible_changed",
                        SwitchRiderVisibleEvent(h, true))
            } else{
                BaseEventPublisher.getPublisher().publishSticky("vas_event_switch_visible_changed",
                        SwitchRiderVisibleEvent(h, false))
            }
        }, 300)
    }

    override fun isVisible(): Boolean {
        // INVISIBLE counts as not visible; setVisibility only ever sets VISIBLE or GONE.
        return mRootView.visibility == View.VISIBLE
    }

    override fun setTranslationY(height: Int) {
        getView().setTranslationY(height.toFloat())
    }

    override fun showSwitchRiderTip(tipInfo: DrvTipInfoModel?) {
        // Shows nothing when the tip is null, its text is empty, or the seen flag is already
        // stored.
        if (tipInfo != null && !TextUtils.isEmpty(tipInfo.text)
                && !OasSPUtil.isDrvSwitchRiderTipShown(mContext)) {
            if (switchBubble == null) {
                val text = tipInfo.text
                val backgroundColor = ColorUtils.parseColorSafely(tipInfo.backgroundColor, ContextCompat.getColor(mContext, R.color.color_5C6166_percent_95))
                switchBubble = LEGOBubble.Builder(mContext)
                        .setDirection("bottom_right")
                        .setText(text)
                        .setTextProps(14, 1, 1)
                        .setBgColor(backgroundColor)
                        .setWidthAndHeight(-2, -2)
                        .setContentViewOnClick {
                            // Tapping the bubble logs the click and dismisses it, which also
                            // records that the tip was seen.
                            AutoTrackHelper.trackViewOnClick(it);
                            dismissSwitchRiderTip()
                        }
                        .setCloseBtnListener(null)
                        .setCloseBtnVisible(false)
                        .build()
            }
            switchBubble?.let {
                val bubbleWidth = it.measureWidthAndHeight[0]
                val bubbleHeight = it.measureWidthAndHeight[1]
                // Example: a 300x80 px bubble on a 120x100 px container, with 20dp = 60 px, gives
                // offsetX 180 and offsetY 100+80-60 = 120, which are passed to show as -180 and
                // -120.
                val offsetX = bubbleWidth - switchContainer.measuredWidth
                val offsetY = switchContainer.measuredHeight + bubbleHeight - ViewUtils.dip2px(mContext, 20f)
                it.show(switchContainer, -offsetX, -offsetY)
            }
        }
    }

    override fun dismissSwitchRiderTip() {
        switchBubble?.let {
            // The flag is set only when a showing bubble is dismissed, so dismissing before the
            // bubble appears does not suppress later tips.
            if (it.isShowing) {
                OasSPUtil.setDrvSwitchRiderTipShown(mContext)
                it.dismiss()
            }
        }
    }

    /**
     * Exposure event keyed by the other rider's order id, sent each time setVisibility turns the
     * control visible.
     */
    private fun trackOrderSwitchSw(orderId: String) {
        var omegaMap = HashMap<String, Any>()
        omegaMap["k"] = "show";
        omegaMap["v"] = "itinerarypage";
        omegaMap["otherid"] = orderId;
        VasOmegaUtil.trackEvent("ibt_gp_hitchgd_itinerarypage_orderswitch_sw", omegaMap);
    }

    /**
     * Click counterpart of trackOrderSwitchSw, called from the container handler bound in setData.
     */
    fun trackOrderSwitchCk(orderId: String) {
        var omegaMap = HashMap<String, Any>()
        omegaMap["k"] = "click";
        omegaMap["v"] = "itinerarypage";
        omegaMap["otherid"] = orderId;
        VasOmegaUtil.trackEvent("ibt_gp_hitchgd_itinerarypage_orderswitch_ck", omegaMap);
    }
}
