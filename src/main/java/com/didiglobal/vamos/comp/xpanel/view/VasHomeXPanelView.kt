/*
 * Sets up the home bottom panel. It fills a GlobalXPanelView.XPanelConfig with corner radius,
 * height limits and navigation options, inflates the panel layout, builds a GlobalXPanel from
 * both, and hands the panel's view to the panel animator. Under the new home UI it also turns on
 * the bottom shader and adds bottom padding. The config must be complete before GlobalXPanel is
 * constructed, because it is passed in at that point.
 */
package com.didiglobal.vamos.comp.xpanel.view

import android.content.Context
import android.view.LayoutInflater

import com.didi.component.core.ComponentParams
import com.didi.sdk.util.NewUISwitchUtils
import com.didi.sdk.util.ResourcesHelper
import com.didichuxing.xpanel.channel.global.GlobalXPanel
import com.didichuxing.xpanel.channel.global.GlobalXPanelView
import com.didiglobal.oasis.common.view.OasUIUtil
import com.didiglobal.vamos.comp.xpanel.AbsVasXPanelView
import com.didiglobal.vamos.comp.xpanel.presenter.VasHomeXPanelPresenter
import com.quavaro.R

class VasHomeXPanelView(params: ComponentParams) : AbsVasXPanelView(params) {

    override fun initXPanelView(context: Context, config: GlobalXPanelView.XPanelConfig) {
        config.cardRoundedCorner = 20f
        config.max_show_height = VasHomeXPanelPresenter.getMaxHeightPercent(context)
        config.min_down_show_height = VasHomeXPanelPresenter.getNewXPanelHeight(context)
        val defaultValue: Int = OasUIUtil.dip2px(context, 75f)
        config.default_navigation_height = defaultValue
        // The fixed space is the space view height minus the 75dp navigation height. For example,
        // with a 300px space view at density 2 (75dp = 150px), it becomes 150px.
        val fixSpaceHeight = defaultValue
        config.hide_navigation_text = true
        config.fix_space_view_Height = VasHomeXPanelPresenter.getSpaceViewHeight(context) - fixSpaceHeight
        config.change_last_default_show = true
        config.enable_min_height = true
        config.second_default_height = OasUIUtil.dip2px(context, 38f)
        if (NewUISwitchUtils.isHomeNewUI()) {
            config.default_show_bottom_shader = true
        }
        val xPanelView =
            LayoutInflater.from(context).inflate(R.layout.oc_x_panel_view, null)
        mXPanel = GlobalXPanel(context, config, xPanelView)
        mXPanel!!.disableXPanelDownBtn()
        // mXPanel has to be assigned first, because the animator is prepared with its view.
        mPanelAnimator.initPrepare(mXPanel!!.view)

        // New home UI: reserve bottom space for the navigation bar
        if (NewUISwitchUtils.isHomeNewUI()) {
            // The bottom padding is the nav bar height minus the panel padding dimen, so 60px
            // minus 12px gives 48px. Left, top and right padding keep their current values.
            mXPanel!!.view.setPadding(
                mXPanel!!.view.paddingLeft,
                mXPanel!!.view.paddingTop,
                mXPanel!!.view.paddingRight,
                (ResourcesHelper.getDimensionPixelSize(
                    mContext,
                    R.dimen.new_ui_biz_nav_bar_height
                ) - ResourcesHelper.getDimensionPixelSize(
                    mContext,
                    R.dimen.new_ui_xpanel_view_paddding
                ))
            )
        }
    }
}
