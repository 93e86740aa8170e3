/*
 * Base presenter for a top-of-home banner. On add it subscribes to a role-switch event and a
 * pull-down offset event, then asks the subclass to load data through getBannerInfo. Offsets go
 * straight to the view's animator. Subclasses fall back to setDefaultBanner, which builds a
 * one-item list from the role. onRemove drops both subscriptions.
 */
package com.didiglobal.vamos.banner.presenter

import android.os.Bundle
import com.didi.component.core.ComponentParams
import com.didi.component.core.IPresenter
import com.didi.component.core.event.BaseEventPublisher
import com.didiglobal.vamos.banner.model.VasBannerInfo
import com.didiglobal.vamos.banner.view.IVasBannerView
import com.quavaro.R

abstract class AbsVasBannerPresenter(params: ComponentParams) : IPresenter<IVasBannerView>(params) {
    /**
     * Set once from params at construction; nothing here reassigns it.
     */
    private var role: Int = params.role

    /**
     * Reloads only when the event's role equals this presenter's role, so a presenter built with
     * role 1 ignores an event carrying 0.
     */
    private val mRoleChangeListener = BaseEventPublisher.OnEventListener<Int> { _, role ->
        if (this.role == role) {
            getBannerInfo()
        }
    }

    private val mXPanelPullDownListener = BaseEventPublisher.OnEventListener<Int> { _, offsetY -> mView.pullBannerAnimator(offsetY) }

    override fun onAdd(arguments: Bundle) {
        super.onAdd(arguments)
        subscribe("vas_event_home_switch_role", mRoleChangeListener)
        subscribe("vas_event_pull_down_offset", mXPanelPullDownListener)
        getBannerInfo()
    }

    override fun onRemove() {
        super.onRemove()
        unsubscribe("vas_event_home_switch_role", mRoleChangeListener)
        unsubscribe("vas_event_pull_down_offset", mXPanelPullDownListener)
    }

    abstract fun getBannerInfo()

    /**
     * Role 0 gets the "light" style and its title string, and any other role gets "dark". The
     * single item reaches the view wrapped in a list, the same shape as a fetched result.
     */
    fun setDefaultBanner() {
        val data: VasBannerInfo.DataInfo

        if (role == 0) {
            data = VasBannerInfo.DataInfo()
            data.color = "light"
            data.image1 = "https://images.example/banner/default_light.png"
            data.title = mContext!!.getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_See_you_uiLa)
        } else {
            data = VasBannerInfo.DataInfo()
            data.color = "dark"
            data.image1 = "https://images.example/banner/default_dark.png"
            data.title = mContext!!.getString(R.string.Global_Rider_Oasis_before_boarding0112_driver_1_GlobalRider_By_the_kdkQ)
        }

        val bannerInfo = VasBannerInfo()
        bannerInfo.data = data

        val list = ArrayList<VasBannerInfo>()
        list.add(bannerInfo)
        mView.setBannerInfo(list)
    }
}
