/*
 * Drives the home common-route card. It tracks the current role and whether the page is at home,
 * and for role 1 it loads routes on resume or return to home and publishes whether the card should
 * show. Bus events toggle a tips view and record processing-order visibility. Tapping a route
 * copies its endpoints into FormStore and opens a confirm picker, whose result either forwards on
 * or clears the store.
 */
package com.didiglobal.vamos.home.comroute.presenter

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.didi.component.core.ComponentParams
import com.didi.component.core.IPresenter
import com.didi.component.core.event.BaseEventPublisher
import com.didi.oasis.driver.common.request.DrvHomeRequests
import com.didi.sdk.address.address.entity.Address
import com.didi.sdk.sidebar.SidebarEvent
import com.didiglobal.oasis.business.confirm.FormStore
import com.didiglobal.oasis.common.model.VasRouteInfoModel
import com.didiglobal.oasis.common.utils.VasConstant
import com.didiglobal.oasis.travel.base.net.OasResponseListener
import com.didiglobal.vamos.home.comroute.model.VasHomeCommonRouteResponse
import com.didiglobal.vamos.home.comroute.view.IVasHomeComRouteView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VasHomeComRoutePresenter(params: ComponentParams)
    : IPresenter<IVasHomeComRouteView>(params) {

    /**
     * Mirrors the last processing-order visibility event received while role was 1.
     */
    var isProcessCardShow = false
    /**
     * True from onAdd or onBackHome until onLeaveHome, so a resume away from home makes no
     * request.
     */
    private var mAtHome = false
    /**
     * Starts from the params role and is overwritten by each role-switch event; requests, tips and
     * tracking all check it against 1.
     */
    private var role = params.role

    /**
     * Shows tips only when role is 1 and the value is true; a false value leaves shown tips alone.
     */
    private val drvXPanelVisibleListener = object : BaseEventPublisher.OnEventListener<Boolean?> {
        override fun onEvent(s: String?, b: Boolean?) {
            if (role == 1) {
                if (b!!) {
                    mView.showTipsView(role)
                }
            }
        }
    }

    private val drvProcessingOrderVisibleListener = object : BaseEventPublisher.OnEventListener<Boolean?> {
        override fun onEvent(s: String?, b: Boolean?) {
            if (role == 1) {
                isProcessCardShow = b!!
            }
        }
    }

    /**
     * Stores the new role first so later events and resumes see it; any role other than 1 also
     * dismisses the tips.
     */
    private val mRoleChangeListener = object : BaseEventPublisher.OnEventListener<Int?> {
        override fun onEvent(s: String?, role: Int?) {
            this@VasHomeComRoutePresenter.role = role!!
            if (role != 1) {
                mView.dismissTipsView(role)
            }
        }
    }

    override fun onAdd(arguments: Bundle?) {
        super.onAdd(arguments)
        mAtHome = true
        subscribe("vas_drv_event_home_xpanel_visible", drvXPanelVisibleListener)
        subscribe("vas_drv_event_processing_order_visible", drvProcessingOrderVisibleListener)
        subscribe("vas_event_home_switch_role", mRoleChangeListener)
        // Needed for openSidebar to receive SidebarEvent; onRemove must unregister this and the
        // three subscriptions above with the same listener objects.
        EventBus.getDefault().register(this)
    }

    override fun onPageResume() {
        super.onPageResume()
        if (mAtHome) {
            getCommonRoutes()
        }
    }

    override fun onPagePause() {
        super.onPagePause()
        // Tips are also dismissed on leaving home, opening the sidebar, or switching away from
        // role 1.
        mView.dismissTipsView(role)
    }

    override fun onLeaveHome() {
        super.onLeaveHome()
        mView.dismissTipsView(role)
        mAtHome = false
    }

    override fun onBackHome(arguments: Bundle?) {
        super.onBackHome(arguments)
        mAtHome = true
        getCommonRoutes()
    }

    override fun onRemove() {
        super.onRemove()
        unsubscribe("vas_drv_event_home_xpanel_visible", drvXPanelVisibleListener)
        unsubscribe("vas_drv_event_processing_order_visible", drvProcessingOrderVisibleListener)
        unsubscribe("vas_event_home_switch_role", mRoleChangeListener)
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openSidebar(event: SidebarEvent) {
        mView.dismissTipsView(role)
    }

    /**
     * 获取常用路线列表
     */
    private fun getCommonRoutes() {
        // Other roles make no request and publish nothing, so the last published visibility stays
        // as it was.
        if (role == 1) {
            DrvHomeRequests.getHomeRecommendRoutes(mContext, object : OasResponseListener<VasHomeCommonRouteResponse>() {
                override fun onFail(t: VasHomeCommonRouteResponse?) {
                    super.onFail(t)
                    doPublish("vas_drv_home_common_route_visible", false)
                }

                override fun onSuccess(response: VasHomeCommonRouteResponse) {
                    mView.setData(response)
                    // The view gets the data either way, but true is published only when isOpen is
                    // exactly 1, so is_open 0 or 2 publishes false.
                    doPublish("vas_drv_home_common_route_visible", response.isOpen == 1)
                }
            })
        }
    }

    /**
     * 跳转常用路线列表
     */
    fun turnCommonRouteListPage() {
        forward(10605, null)
    }

    /**
     * 跳转设置常用路线页面
     */
    fun turnSetCommonRoutePage() {
        forward(10604, null)
    }

    /**
     * 新建订单
     */
    fun turnSendOrder(model: VasRouteInfoModel) {
        val start = Address()
        model.startName?.let {
            start.displayName =  it
        }

        model.startingAddress?.let {
            start.fullName = it
        }

        model.startBlurryAddress?.let {
            start.hideAddress = it
        }

        model.startAreaId?.let {
            start.cityId = it.toInt()
        }

        model.startLat?.let {
            start.latitude = it.toDouble()
        }

        model.startLng?.let {
            start.longitude = it.toDouble()
        }

        model.startPoiId?.let {
            start.poiId = it
        }

        val end = Address()
        model.destName?.let {
            end.displayName = it
        }

        model.destAddress?.let {
            end.fullName = it
        }

        model.destBlurryAddress?.let {
            end.hideAddress = it
        }

        model.destAreaId?.let {
            end.cityId = it.toInt()
        }

        model.destLat?.let {
            end.latitude = it.toDouble()
        }

        model.destLng?.let {
            end.longitude = it.toDouble()
        }

        model.destPoiId?.let {
            end.poiId = it
        }

        // The store is filled before the picker launches because the result path either forwards
        // with it or clears it.
        FormStore.getInstance().startAddress = start
        FormStore.getInstance().endAddress = end
        FormStore.getInstance().routeId = model.routeId

        startActivityForResult(VasConstant.makeConfirmPicker(mContext, 1, 1), PICKER_ACTIVITY_RESULT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only this request code is handled; any non-OK result, including cancel, clears FormStore
        // so the copied route does not linger.
        if (requestCode == PICKER_ACTIVITY_RESULT) {
            if (resultCode == Activity.RESULT_OK) {
                val bundle = Bundle()
                bundle.putBoolean("back_visibility", true)
                forward(10502, bundle)
            } else {
                FormStore.getInstance().clear()
            }
        }
    }

    companion object {

        /**
         * Ties the picker launched in turnSendOrder to its result in onActivityResult.
         */
        private const val PICKER_ACTIVITY_RESULT = 104
    }
}
