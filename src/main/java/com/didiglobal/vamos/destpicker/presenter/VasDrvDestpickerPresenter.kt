/*
 * Drives the destination picker for the driver role. On add it restores a cached home model from
 * shared preferences into the view, then subscribes to four component events and registers with
 * EventBus. onRemove undoes both. The published model updates the view and verifyCPF, which
 * decides whether the where-to and reward tips appear when the panel becomes visible. Leaving
 * home, pausing the page, opening the sidebar or switching away from the driver role all dismiss
 * those tips.
 */
package com.didiglobal.vamos.destpicker.presenter

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.didi.component.core.ComponentParams
import com.didi.component.core.event.BaseEventPublisher
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.sidebar.SidebarEvent
import com.didi.sdk.util.GSonUtil
import com.didiglobal.oasis.common.model.VasHomeIndexModel
import com.didiglobal.oasis.common.omega.VasOmegaUtil
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil
import com.didiglobal.oasis.common.utils.VasBusinessUtils
import com.quavaro.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VasDrvDestpickerPresenter(params: ComponentParams) : AbsVasDestpickerPresenter(params) {

    /**
     * Only the publish listener sets this; the cached copy read in onAdd does not. So
     * educationText stays null until a model is published.
     */
    private var homeIndexModel: VasHomeIndexModel? = null
    /**
     * Only the nearby tip event writes this, and it reads as an empty string before the first
     * event.
     */
    var nearbyTipText: String = ""
        private set
    /**
     * Taken from isAccess of the cached or published model. It gates the tips and sets the tracked
     * state.
     */
    private var verifyCPF = false

    private val homeIndexListener = object : BaseEventPublisher.OnEventListener<VasHomeIndexModel> {
        override fun onEvent(key: String?, event: VasHomeIndexModel?) {
            event?.let {
                mView.setWelcomeData(it.welcomeImage, it.welcomeText)
                mView.setWhereToData(it.whereToIcon, it.whereToTitle, it.whereToSubTitle, it.pendantText)
                this@VasDrvDestpickerPresenter.verifyCPF = it.isAccess
                homeIndexModel = it
            }
        }
    }

    private val drvXPanelVisibleListener = object : BaseEventPublisher.OnEventListener<Boolean> {
        override fun onEvent(s: String?, aBoolean: Boolean) {
            // Both the visibility flag and verifyCPF must be true. A hidden panel or an unverified
            // driver shows nothing.
            if (aBoolean && verifyCPF) {
                mView.showWhereToTipsView(role)
                mView.showRewardTipsView(role, homeIndexModel?.educationText)
            }
        }
    }

    private val updateNearbyTipListener = object : BaseEventPublisher.OnEventListener<String> {
        override fun onEvent(key: String?, event: String) {
            nearbyTipText = event
        }
    }

    private val mRoleChangeListener = object : BaseEventPublisher.OnEventListener<Int> {
        override fun onEvent(key: String?, event: Int?) {
            // Dismiss the tips once the role is no longer driver
            if (event == null || event != 1) {
                mView.dismissRewardTipsView(event ?: role)
                mView.dismissWhereToTipsView(event ?: role)
            }
        }
    }

    override fun onAdd(bundle: Bundle?) {
        super.onAdd(bundle)
        // The cached JSON lets the welcome and where-to data show before a fresh model arrives. An
        // empty value, or JSON that yields no model, leaves the view untouched.
        SystemUtils.getSharedPreferences(
            mContext,
            "vas_sp_home", Context.MODE_PRIVATE
        ).getString("vas_sp_key_home_drv_index", "").let {
            if (!TextUtils.isEmpty(it)) {
                val model = GSonUtil.objectFromJson(it, VasHomeIndexModel::class.java)
                if (model != null) {
                    mView.setWelcomeData(model.welcomeImage, model.welcomeText)
                    mView.setWhereToData(model.whereToIcon, model.whereToTitle, model.whereToSubTitle, model.pendantText)
                    this.verifyCPF = model.isAccess
                }
            }
        }
        mView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.vas_drv_home_dest_picker_bg)!!)
        mView.setPickerBackground(ContextCompat.getDrawable(mContext, R.drawable.vas_drv_home_dest_picker_button_bg)!!)

        subscribe("vas_drv_index_model_publish", homeIndexListener)
        subscribe("vas_drv_event_home_xpanel_visible", drvXPanelVisibleListener)
        subscribe("vas_update_nearby_tip_info", updateNearbyTipListener)
        subscribe("vas_event_home_switch_role", mRoleChangeListener)
        // EventBus needs at least one @Subscribe method to register, and openSidebar supplies it.
        EventBus.getDefault().register(this)
    }

    override fun onRemove() {
        super.onRemove()
        // Each subscription from onAdd is removed with the same key and listener instance, which
        // is why the listeners are kept in fields.
        unsubscribe("vas_drv_index_model_publish", homeIndexListener)
        unsubscribe("vas_drv_event_home_xpanel_visible", drvXPanelVisibleListener)
        unsubscribe("vas_update_nearby_tip_info", updateNearbyTipListener)
        unsubscribe("vas_event_home_switch_role", mRoleChangeListener)
        EventBus.getDefault().unregister(this)
    }

    override fun onLeaveHome() {
        super.onLeaveHome()
        mView.dismissWhereToTipsView(role)
        mView.dismissRewardTipsView(role)
    }

    override fun onPagePause() {
        super.onPagePause()
        mView.dismissWhereToTipsView(role)
        mView.dismissRewardTipsView(role)
    }

    /**
     * Opening the sidebar hides both tips, the same as leaving home or pausing the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openSidebar(event: SidebarEvent) {
        mView.dismissWhereToTipsView(role)
        mView.dismissRewardTipsView(role)
    }

    override fun trackClickEvent() {
        // state is 1 for an unverified driver and 0 for a verified one.
        VasOmegaUtil.trackEvent(
            "pas_destinationbox_ck", mapOf(
                Pair("product_id", VasBusinessUtils.getProductId()),
                Pair("user_type", "driver"),
                Pair("type", "driver"),
                Pair("driver_id", OasNationComponentDataUtil.getUid()),
                Pair("state", if (!verifyCPF) 1 else 0)
            )
        )
    }
}
