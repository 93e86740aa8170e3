/*
 * Inflates the find-riders entrance layout and binds it from carpool data supplied by the
 * presenter. A click on the container calls back into the presenter and logs a click event. A
 * visibility change publishes the entrance height and state after a delay; when the entrance is
 * shown, it also opens a tip bubble and logs an exposure event. The tip is built once and offered
 * until a stored flag records that it was dismissed while showing.
 */
package com.didiglobal.vamos.carpool.find.view

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.didi.autotracker.AutoTrackHelper
import com.didi.component.core.ComponentParams
import com.didi.component.core.event.BaseEventPublisher
import com.didi.global.globaluikit.popup.LEGOBubble
import com.didi.oasis.orderflow.model.DrvCarpoolInfoModel
import com.didi.oasis.orderflow.model.DrvTipInfoModel
import com.didiglobal.kotlinext.singleClick
import com.didiglobal.oasis.business.event.FindRiderVisibleEvent
import com.didiglobal.oasis.common.omega.VasOmegaUtil
import com.didiglobal.oasis.common.utils.ColorUtils
import com.didiglobal.oasis.common.utils.OasSPUtil
import com.didiglobal.oasis.common.utils.OasisGlideUtils
import com.didiglobal.oasis.common.utils.ViewUtils
import com.didiglobal.vamos.carpool.find.presenter.VasFindRidersPresenter
import com.quavaro.R

class VasFindRidesView(params: ComponentParams, container: ViewGroup) : IVasFindRidersView {

    private val mRootView: View
    private val findContainer: ViewGroup
    private val tvContent: TextView
    private val ivRiderImg: ImageView
    private val ivAddImg: ImageView
    private var findBubble: LEGOBubble? = null
    private val mContext: Activity = params.activity
    /**
     * Set through setPresenter; because the property is lateinit, a click on the container before
     * that call throws.
     */
    private lateinit var presenter: VasFindRidersPresenter
    /**
     * Tip from the last bound find info, kept so the delayed show in setVisibility can use it.
     */
    private var tipInfo: DrvTipInfoModel? = null

    init {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.vas_find_riders, container, false)
        findContainer = mRootView.findViewById(R.id.find_container)
        tvContent = mRootView.findViewById(R.id.tv_content)
        ivRiderImg = mRootView.findViewById(R.id.iv_rider_img)
        ivAddImg = mRootView.findViewById(R.id.iv_add_img)
    }

    override fun getView(): View {
        return mRootView
    }

    override fun setPresenter(presenter: VasFindRidersPresenter) {
        this.presenter = presenter
    }

    override fun setData(info: DrvCarpoolInfoModel) {
        info.carpoolOrder?.orderInfo?.let {
            // Only the first order's avatar is loaded, and only when it is present; otherwise the
            // image keeps its previous content.
            if (!it.isEmpty() && !it[0].avatar.isNullOrEmpty()) {
                OasisGlideUtils.setCircleImageView(mContext, ivRiderImg, it[0].avatar, R.drawable.global_default_head)
            }
        }
        info.findInfo?.let {
            tipInfo = it.tip
            if (!TextUtils.isEmpty(it.findIcon)) {
                Glide.with(mContext).load(it.findIcon).into(ivAddImg)
            }
            if (it.findMsg != null) {
                it.findMsg!!.bindTextView(tvContent)
            }
            // Each bind sets the click handler on the container again.
            findContainer.singleClick {
                presenter.gotoFindRiders()
                trackCarpoolEnterCk()
            }
        }
    }

    override fun setVisibility(isVisible: Boolean) {
        val visible = if (isVisible) View.VISIBLE else View.GONE
        // Returns early when the state is unchanged, so the delayed tip, exposure log and event
        // fire only on real transitions.
        if (visible == mRootView.visibility) {
            return
        }
        mRootView.visibility = visible
        // 延迟发布入口可见性变化及其高度
        mRootView.postDelayed({
            var height = view.measuredHeight
            if (height < 0) {
                height = 0
            }
            if (isVisible) {
                showFindRidersTip(tipInfo)
                trackCarpoolEnterSw()
                BaseEventPublisher.getPublisher().publishSticky("vas_event_find_visible_changed", FindRiderVisibleEvent(height, true))
            } else {
                BaseEventPublisher.getPublisher().publishSticky("vas_event_find_visible_changed", FindRiderVisibleEvent(height, false))
            }
        }, 300L)
    }

    override fun isVisible(): Boolean {
        return mRootView.visibility == View.VISIBLE
    }

    override fun setTranslationY(height: Int) {
        view.translationY = height.toFloat()
    }

    override fun showFindRidersTip(tipInfo: DrvTipInfoModel?) {
        tipInfo?.let {
            // The tip needs non-empty text and a stored flag that is not yet set.
            if (!TextUtils.isEmpty(it.text) && !OasSPUtil.isDrvTripFindRidersTipShown(mContext)) {
                // The bubble is built once, so later changes to the tip text or colour do not
                // rebuild it.
                if (findBubble == null) {
                    findBubble = LEGOBubble.Builder(mContext)
                            .setDirection("bottom_right")
                            .setText(it.text)
                            .setTextProps(14, 1, 1)
                            .setBgColor(ColorUtils.parseColorSafely(tipInfo.backgroundColor, ContextCompat.getColor(mContext, R.color.color_5C6166)))
                            .setWidthAndHeight(ViewUtils.dip2px(mContext, 250f), -2)
                            .setContentViewOnClick(View.OnClickListener { v ->
                                AutoTrackHelper.trackViewOnClick(v)
                                dismissFindRidersTip()
                            })
                            .setCloseBtnListener(null)
                            .setCloseBtnVisible(false)
                            .build()
                }
                findBubble?.let {
                    val width = ViewUtils.dip2px(mContext, 250f)
                    val bomHeight = it.measureWidthAndHeight[1]
                    // offsetX aligns the bubble's right edge with the container's right edge: a
                    // 300px container and a 250dp bubble at density 3 (750px) give -450.
                    val offsetX = findContainer.measuredWidth - width

                    // offsetY is the bubble's measured height plus the container's height, passed
                    // negated to show.
                    val offsetY = bomHeight +  findContainer.measuredHeight
                    it.show(findContainer, offsetX, -offsetY)
                }
            }
        }
    }

    override fun dismissFindRidersTip() {
        findBubble?.let {
            if (it.isShowing) {
                // The flag is saved only when a showing bubble is dismissed, which stops
                // showFindRidersTip from showing it again.
                OasSPUtil.setDrvTripFindRidersTipShown(mContext)
                it.dismiss()
            }
        }
    }

    /**
     * Logs an exposure of the entrance on the itinerary page.
     */
    private fun trackCarpoolEnterSw() {
        val params = HashMap<String, Any>()
        params["k"] = "show"
        params["v"] = "itinerarypage"
        VasOmegaUtil.trackEvent("ibt_gp_hitchgd_itinerarypage_carpoolentrance_sw", params)
    }

    /**
     * Logs a click on the entrance on the itinerary page.
     */
    private fun trackCarpoolEnterCk() {
        val params = HashMap<String, Any>()
        params["k"] = "click"
        params["v"] = "itinerarypage"
        VasOmegaUtil.trackEvent("ibt_gp_hitchgd_itinerarypage_carpoolentrance_ck", params)
    }
}
