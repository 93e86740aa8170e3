/*
 * Shows a full-screen, cancelable dialog for the starting-point step of the home user guide: a
 * card with a title, an OK button and a bottom area, plus a departure pin over the map. Setup runs
 * in onViewCreated in a fixed order: views are looked up, the card's bottom margin is set, two
 * event subscriptions are added, the guide is recorded as shown, and then the card is bound.
 * Map-reset events move the pin, and a hide event dismisses the dialog. Tapping the button or the
 * bottom area dismisses the dialog and opens HomeDestinationGuideFragment with the same
 * ComponentParams.
 */
package com.didi.component.homedestination.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.didi.component.business.event.ResetMapEvent
import com.didi.component.business.util.UiUtils
import com.didi.component.core.ComponentParams
import com.didi.component.core.event.BaseEventPublisher
import com.didi.component.homedestination.model.HomeUserGuideCardModel
import com.didi.component.homedestination.util.GlobalHomeUserGuideSpUtil
import com.didi.map.global.component.departure.pin.DeparturePinView
import com.didi.sdk.util.NewUISwitchUtils
import com.didi.sdk.util.ResourcesHelper
import com.didi.sdk.util.UiThreadHandler
import com.didi.sdk.view.BaseDialogFragment
import com.didichuxing.omega.sdk.init.OmegaSDK
import com.quavaro.R

class HomeStartingPointGuideFragment : BaseDialogFragment() {

    /**
     * Card found in initView; it stays null until onViewCreated runs, so every use goes through a
     * safe call.
     */
    private var newUserCardView: HomeUserStartingPointGuideCardView? = null

    private var pinMapView: DeparturePinView? = null

    /**
     * Set by the host through setCommonParams and may stay null; it is read for the business bar
     * height and handed on to the next guide.
     */
    private var commonParams: ComponentParams? = null

    fun setCommonParams(params: ComponentParams) {
        this.commonParams = params
    }

    /**
     * Fires after the map view's padding is reset. It acts only on this key with a non-null
     * padding, and passes the padding's bottom on to place the pin.
     */
    private val mResetMapListener = object : BaseEventPublisher.OnEventListener<ResetMapEvent> {
        override fun onEvent(eventKey: String?, event: ResetMapEvent?) {
            if ("event_map_reset_map" == eventKey && event?.padding != null) {
                updateViewMargin(event.padding.bottom)
            }
        }
    }

    /**
     * Dismisses the dialog when the hide-guide event carries true; false leaves it shown.
     */
    private val mHideGuideListener = object : BaseEventPublisher.OnEventListener<Boolean> {
        override fun onEvent(eventKey: String?, hide: Boolean?) {
            if ("EVENT_HIDE_HOME_NEW_USER_GUIDE" == eventKey) {
                if (hide!!) {
                    dismiss()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only if it is called before the dialog is created, which is why it
        // sits in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, com.quavaro.R.style.Dialog_FullScreen)
        isCancelable = true
    }

    /**
     * Order matters here: initView fills the view fields that the later steps read, and initData
     * sets the click listeners before it binds the model.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        updateMargin()
        registerListener()
        updateShowState()
        initData()
    }

    /**
     * 根据首页拖拽状态调整卡片底部间距
     */
    private fun updateMargin() {
        val cardViewLayoutParam = newUserCardView?.layoutParams
        if (cardViewLayoutParam !is ConstraintLayout.LayoutParams) {
            return
        }

        // This applies only when the drag status is 1. The card then sits 194dp above the bottom,
        // or 144dp when bizCtx reports a business bar height of 0. Any other status keeps the
        // margin from the layout.
        if (NewUISwitchUtils.getHomeNewUIDragStatus() == 1) {
            var dp = UiUtils.dip2px(context, 194f)
            if (commonParams != null && commonParams?.bizCtx != null && commonParams!!.bizCtx!!.bizBarHeight == 0) {
                dp -= UiUtils.dip2px(context, 50f)
            }
            cardViewLayoutParam.bottomMargin = dp
        }
    }

    /**
     * 注册事件
     */
    private fun registerListener() {
        // mapView设置padding之后触发
        BaseEventPublisher.getPublisher().subscribe("event_map_reset_map", mResetMapListener)

        BaseEventPublisher.getPublisher().subscribe("EVENT_HIDE_HOME_NEW_USER_GUIDE", mHideGuideListener)
    }

    /**
     * 解注册事件
     */
    private fun unregisterListener() {
        BaseEventPublisher.getPublisher().unsubscribe("event_map_reset_map", mResetMapListener)

        BaseEventPublisher.getPublisher().unsubscribe("EVENT_HIDE_HOME_NEW_USER_GUIDE", mHideGuideListener)
    }

    /**
     * 调整 pinMapView 位置
     */
    private fun updateViewMargin(bottom: Int) {
        pinMapView?.let {
            if (it.layoutParams !is ConstraintLayout.LayoutParams) {
                return
            }

            // The pin becomes visible only once a map reset with padding arrives.
            it.visibility = View.VISIBLE

            val cardParams = pinMapView?.layoutParams as ConstraintLayout.LayoutParams

            val height = UiUtils.getScreenHeight(context)

            // The measured height is read in a posted runnable so that it is taken after layout.
            // The pin is centred in the screen area above the padding. For a 2000px screen, a
            // 400px bottom and a 100px pin, topMargin = 1600/2 - 50 = 750. The bottom margin is
            // then 750 + 400 + 6dp (18px at density 3), which gives 1168px.
            it.post {
                val pinHeight = pinMapView?.measuredHeight ?: 0
                val topMargin = (height - bottom) / 2 - pinHeight / 2
                cardParams.bottomMargin = topMargin + bottom + UiUtils.dip2px(context, 6f)
                // Reassigning layoutParams requests a new layout so that the new margin takes
                // effect.
                pinMapView?.layoutParams = cardParams
            }
        }
    }

    /**
     * 展示[HomeDestinationGuideFragment]
     */
    private fun showNewUserDestinationGuide() {
        // Dismissing with state loss allowed keeps the tap working after state is saved. The next
        // guide is shown on a later UI-thread message, through the activity taken before the
        // dismissal.
        val hostActivity = activity
        dismissAllowingStateLoss()
        val guideFragment = HomeDestinationGuideFragment()
        guideFragment.commonParams = commonParams
        UiThreadHandler.post {
            hostActivity?.supportFragmentManager?.let {
                guideFragment.show(it, "showNewUserDestinationGuide")
            }
        }
    }

    /**
     * 更新引导状态
     */
    private fun updateShowState() {
        // Runs each time the view is created. It logs an exposure event and stores through
        // GlobalHomeUserGuideSpUtil that the starting-point guide has been shown.
        OmegaSDK.trackEvent("ibt_gp_home_originnewlearn_sw")
        GlobalHomeUserGuideSpUtil.setShowStartingPointGuide(context, true)
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        val model = HomeUserGuideCardModel()
        model.title = ResourcesHelper.getString(context, R.string.GRider_NewUserEducation0813_Get_on_CiHI)
        model.rightButtonStr = ResourcesHelper.getString(context, R.string.GRider_NewUserEducation0813_OK_pGde)
        model.bottomAreaTextStr = "DiDi Labs - Northeast Gate"
        model.contentBgResourceId = R.drawable.bg_home_user_guide_blue
        model.bottomAreaLeftIconResourceId = R.drawable.icon_home_user_guide_left_arrow_blue
        // The button and the bottom area log the same click event and both lead to the destination
        // guide.
        newUserCardView?.onRightButtonClickListener = object : HomeUserGuideBaseCardView.OnRightButtonClickListener {
            override fun onRightButtonClick(data: HomeUserGuideCardModel) {
                OmegaSDK.trackEvent("ibt_gp_home_originnewlearn_ck")
                showNewUserDestinationGuide()
            }

        }

        newUserCardView?.onBottomAreaClickListener = object : HomeUserGuideBaseCardView.OnBottomAreaClickListener {
            override fun onBottomAreaClick(data: HomeUserGuideCardModel) {
                OmegaSDK.trackEvent("ibt_gp_home_originnewlearn_ck")
                showNewUserDestinationGuide()
            }
        }
        newUserCardView?.bindData(model)
    }

    /**
     * 初始化view
     */
    private fun initView(view: View) {
        newUserCardView = view.findViewById(R.id.newUserCardView)
        pinMapView = view.findViewById(R.id.pinMapView)

        pinMapView?.showText("Pickup Point")
    } 

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_user_starting_point_guide, container)
    }

    override fun onDestroy() {
        // Removes both subscriptions added in registerListener, so the publisher stops calling
        // into this fragment after it is destroyed.
        unregisterListener()
        super.onDestroy()
    }
}
