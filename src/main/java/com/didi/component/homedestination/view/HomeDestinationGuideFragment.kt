/*
 * Shows a full-screen, cancelable dialog holding one destination guide card. When the view is
 * created, it finds the card and subscribes to a hide event. It then sets the card's bottom margin
 * from the UI drag status and the business bar height in commonParams. Next it logs an exposure
 * event and saves a "shown" flag, and last it binds the card's text, images and click handlers.
 * Either click, or a hide event carrying true, dismisses the dialog. The subscription is removed
 * in onDestroy.
 */
package com.didi.component.homedestination.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.didi.component.business.util.UiUtils
import com.didi.component.core.ComponentParams
import com.didi.component.core.event.BaseEventPublisher
import com.didi.component.homedestination.model.HomeUserGuideCardModel
import com.didi.component.homedestination.util.GlobalHomeUserGuideSpUtil
import com.didi.sdk.util.NewUISwitchUtils
import com.didi.sdk.util.ResourcesHelper
import com.didi.sdk.view.BaseDialogFragment
import com.didichuxing.omega.sdk.init.OmegaSDK
import com.quavaro.R

class HomeDestinationGuideFragment : BaseDialogFragment() {

    /**
     * Set in initView. Every later use is a safe call, so the steps after it do nothing if the
     * layout has no card with this id.
     */
    private var newUserCardView: HomeUserDestinationGuideCardView? = null
    /**
     * Must be set before the view is created to affect the margin. When it is null,
     * updateViewMargin falls back to fixed dp values.
     */
    var commonParams: ComponentParams? = null
    /**
     * Dismisses only for the hide key with the value true; false leaves the dialog open.
     */
    private val mHideGuideListener = object : BaseEventPublisher.OnEventListener<Boolean>{
        override fun onEvent(key: String, value: Boolean) {
            if ("EVENT_HIDE_HOME_NEW_USER_GUIDE" == key){
                if (value){
                    dismiss()
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen)
        isCancelable = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first, because updateViewMargin and initData both read
        // newUserCardView.
        initView(view)
        registerListener()
        updateViewMargin()
        // Runs on every view creation, so the exposure is logged and the shown flag is saved again
        // each time.
        updateShowState()
        initData()
    }

    private fun registerListener() {
        BaseEventPublisher.getPublisher().subscribe("EVENT_HIDE_HOME_NEW_USER_GUIDE", mHideGuideListener)
    }

    private fun unregisterListener() {
        BaseEventPublisher.getPublisher().unsubscribe("EVENT_HIDE_HOME_NEW_USER_GUIDE", mHideGuideListener)
    }

    private fun updateShowState() {
        OmegaSDK.trackEvent("ibt_gp_home_desnewlearn_sw")
        GlobalHomeUserGuideSpUtil.setShowDestinationGuide(context, true)
    }

    private fun initData() {
        val cardData = HomeUserGuideCardModel().apply {
            title = ResourcesHelper.getString(context, R.string.GRider_NewUserEducation0813_Click_purpose_Jsav)
            rightButtonStr = ResourcesHelper.getString(context, R.string.GRider_NewUserEducation0813_Understand_hNIT)
            bottomAreaTextStr = ResourcesHelper.getString(context, R.string.home_destination_enable)
            contentBgResourceId = R.drawable.bg_home_user_guide_orange
            bottomAreaLeftIconResourceId = R.drawable.icon_home_user_guide_left_arrow_orange
        }

        // Both handlers log the same click event. They use dismissAllowingStateLoss so the dismiss
        // does not fail after the state has been saved.
        newUserCardView?.onBottomAreaClickListener = (object : HomeUserGuideBaseCardView.OnBottomAreaClickListener{
            override fun onBottomAreaClick(data: HomeUserGuideCardModel) {
                OmegaSDK.trackEvent("ibt_gp_home_desnewlearn_ck")
                dismissAllowingStateLoss()
            }
        })

        newUserCardView?.onRightButtonClickListener = (object : HomeUserGuideBaseCardView.OnRightButtonClickListener{
            override fun onRightButtonClick(data: HomeUserGuideCardModel) {
                OmegaSDK.trackEvent("ibt_gp_home_desnewlearn_ck")
                dismissAllowingStateLoss()
            }
        })
        // Bound after the listeners are attached, so the card receives its data with its handlers
        // already set.
        newUserCardView?.bindData(cardData)
    }

    private fun initView(view: View) {
        newUserCardView = view.findViewById(R.id.newUserCardView)
    }

    /**
     * 更新卡片底部间距
     */
    private fun updateViewMargin() {
        val layoutParams = newUserCardView?.layoutParams
        // Only ConstraintLayout params are changed; with any other type, the layout's own margin
        // stays.
        if (layoutParams !is ConstraintLayout.LayoutParams ) return

        // In drag mode the base is 124dp. A bar height of 0 leaves 74dp, while no bizCtx or a
        // nonzero height keeps 124dp.
        if (NewUISwitchUtils.getHomeNewUIDragStatus() == 1) {
            var bottomMargin = UiUtils.dip2px(context, 124f)
            // 底部无服务栏则高度-50dp
            if (commonParams?.bizCtx != null && commonParams!!.bizCtx.bizBarHeight == 0) {
                bottomMargin -= UiUtils.dip2px(context, 50f)
            }
            layoutParams.bottomMargin = bottomMargin
        } else {
            if (commonParams?.bizCtx != null) {
                // bizBarHeight is used directly as the margin value. For example, 180 gives a
                // 180px margin.
                val bizBarHeight = commonParams!!.bizCtx.bizBarHeight
                // 为0 则无业务栏，使用20dp
                layoutParams.bottomMargin = if (bizBarHeight == 0) UiUtils.dip2px(context, 20f) else bizBarHeight
            } else {
                // With no bizCtx, the margin matches the drag-mode case without a bar, 74dp.
                layoutParams.bottomMargin = UiUtils.dip2px(context, 74f)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_user_destination_guide, container)
    }

    override fun onDestroy() {
        // Unsubscribes so that later hide events no longer call dismiss on this destroyed
        // fragment.
        unregisterListener()
        super.onDestroy()
    }

}
