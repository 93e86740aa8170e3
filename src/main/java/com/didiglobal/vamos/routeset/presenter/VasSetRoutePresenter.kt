/*
 * Drives a screen that saves a named route between the start and end addresses held in FormStore.
 * onAdd copies both addresses into fields and shows their names. saveRoute builds a request map
 * from those fields and the typed name, posts it, and on success clears FormStore and leaves the
 * screen. Every back action, from the system or from close2Back, is consumed and replaced by a
 * confirmation drawer whose positive button also clears FormStore and goes back.
 */
package com.didiglobal.vamos.routeset.presenter

import android.os.Bundle
import android.view.View

import com.didi.component.core.ComponentParams
import com.didi.component.core.IPresenter
import com.didi.global.globaluikit.LEGOUICreator
import com.didi.global.globaluikit.callback.LEGOBtnTextAndCallback
import com.didi.global.globaluikit.callback.LEGOOnAntiShakeClickListener
import com.didi.global.globaluikit.drawer.LEGODrawer
import com.didi.global.globaluikit.drawer.LEGODrawerModel
import com.didi.global.globaluikit.drawer.templatemodel.LEGODrawerModel1
import com.didi.sdk.address.address.entity.Address
import com.didi.unifylogin.utils.KeyboardHelper
import com.didiglobal.oasis.business.confirm.FormStore
import com.didiglobal.oasis.travel.base.net.OasBaseObject
import com.didiglobal.oasis.travel.base.net.OasBffUtil
import com.didiglobal.oasis.travel.base.net.OasResponseListener
import com.didiglobal.vamos.routeset.view.IVasSetRouteView
import com.quavaro.R

class VasSetRoutePresenter(params: ComponentParams) : IPresenter<IVasSetRouteView>(params) {

    /**
     * Set from FormStore in onAdd; saveRoute reads these fields rather than FormStore, so onAdd
     * must run before a save.
     */
    private var startAddress: Address? = null
    private var endAddress: Address? = null
    /**
     * Kept so the drawer's own button listeners can dismiss it; replaced each time the dialog is
     * shown.
     */
    private var mCancelConfirmDrawer: LEGODrawer? = null

    override fun onAdd(arguments: Bundle?) {
        super.onAdd(arguments)
        startAddress = FormStore.getInstance().startAddress
        endAddress = FormStore.getInstance().endAddress

        // Names are passed to the view only when both addresses exist. With either one missing,
        // the labels stay empty, which the view's save-button check treats as not ready.
        if (startAddress != null && endAddress != null) {
            mView.setAddressData(startAddress!!.displayName, endAddress!!.displayName)
        }
    }

    /**
     * Opens the address suggestion flow with fixed extras; the start and end labels both call this
     * same method.
     */
    fun gotoSug() {
        val argument = Bundle()
        argument.putInt("bundle_extra_role", 1)
        argument.putBoolean("from_add_route", true)
        forward(10002, argument)
    }

    fun saveRoute(routeName: String) {
        // from_address、to_address、starting_name、dest_name、starting_address、dest_address、starting_area_id、dest_area_id、starting_lng、dest_lng、starting_lat、dest_lat、route_name、
        // starting_poi_id、dest_poi_id、starting_blurry_address、dest_blurry_address
        mView.showLoading()
        // Each address adds its keys only when it is non-null, so a missing address leaves those
        // keys out of the map rather than sending them empty; null strings become "".
        val params = HashMap<String, Any>()
        params["route_name"] = routeName
        if (startAddress != null) {
            params["from_address"] = startAddress!!.address ?: ""
            params["starting_name"] = startAddress!!.displayName ?: ""
            params["starting_address"] = getAddressFullName(startAddress!!)
            params["starting_area_id"] = startAddress!!.cityId
            params["starting_lng"] = startAddress!!.longitude
            params["starting_lat"] = startAddress!!.latitude
            params["starting_poi_id"] = startAddress!!.poiId ?: ""
            // Prefers hideAddress and falls back to displayName when hideAddress is null or empty,
            // e.g. hideAddress "" with displayName "Home" sends "Home".
            params["starting_blurry_address"] = if (startAddress!!.hideAddress.isNullOrEmpty()) {
                startAddress!!.displayName ?: ""
            } else {
                startAddress!!.hideAddress ?: ""
            }
        }
        if (endAddress != null) {
            params["to_address"] = endAddress!!.address ?: ""
            params["dest_name"] = endAddress!!.displayName ?: ""
            params["dest_address"] = getAddressFullName(endAddress!!)
            params["dest_area_id"] = endAddress!!.cityId
            params["dest_lng"] = endAddress!!.longitude
            params["dest_lat"] = endAddress!!.latitude
            params["dest_poi_id"] = endAddress!!.poiId ?: ""
            params["dest_blurry_address"] = if (endAddress!!.hideAddress.isNullOrEmpty()) {
                endAddress!!.displayName ?: ""
            } else {
                endAddress!!.hideAddress ?: ""
            }
        }
        // Posts the map to the "oasisDemeter/addRoute" path. Loading was shown before the call and
        // is hidden in onFinish, not in onSuccess.
        OasBffUtil.requestBff(mContext, params, object : OasResponseListener<OasBaseObject>() {
            override fun onSuccess(result: OasBaseObject?) {
                // On success the keyboard is hidden, the shared FormStore is cleared and the
                // screen goes back, in that order.
                KeyboardHelper.hideInputMethod(mContext, mView.getView())
                FormStore.getInstance().clear()
                goBack()
            }

            override fun onFinish(result: OasBaseObject?) {
                mView.hideLoading()
            }
        }, "oasisDemeter/addRoute")
    }

    /**
     * Routes the top-left back button through onBackPressed, so it shows the same confirmation as
     * the system back.
     */
    fun close2Back() {
        onBackPressed(BackType.TopLeft)
    }

    /**
     * Returns true so that every back press counts as handled. The screen then leaves only through
     * the drawer's positive button or a successful save.
     */
    override fun onBackPressed(backType: BackType?): Boolean {
        showCancelConfirmDialog()
        return true
    }

    private fun showCancelConfirmDialog() {
        val title = mContext.getString(R.string.GRider_Trips_Give_up_TABx)
        val positiveText = mContext.getString(R.string.GRider_Trips_Yes_HwsY)
        val negativeText = mContext.getString(R.string.GRider_Trips_Wait_FJTB)
        // The positive button dismisses the drawer, clears FormStore and goes back; the minor
        // button added below only dismisses it.
        val templateModel = object : LEGODrawerModel1(title, LEGOBtnTextAndCallback(positiveText, object : LEGOOnAntiShakeClickListener() {
            override fun onAntiShakeClick(v: View?) {
                if (mCancelConfirmDrawer != null) {
                    mCancelConfirmDrawer!!.dismiss()
                }
                FormStore.getInstance().clear()
                goBack()
            }
        })) {
            protected override fun convertOthers(model: LEGODrawerModel): LEGODrawerModel {
                // Lays the two drawer buttons side by side.
                model.isTwoBtnHorizontal = true
                return model
            }
        }.addMinorBtn(LEGOBtnTextAndCallback(negativeText, object : LEGOOnAntiShakeClickListener() {
            override fun onAntiShakeClick(v: View?) {
                if (mCancelConfirmDrawer != null) {
                    mCancelConfirmDrawer!!.dismiss()
                }
            }
        }))
        mCancelConfirmDrawer = LEGOUICreator.showDrawerTemplate(mContext, templateModel)
    }

    /**
     * Picks the first non-empty of fullName, displayName and name, e.g. a null fullName with
     * displayName "Gate 3" gives "Gate 3". If all three are empty, it gives "".
     */
    private fun getAddressFullName(address: Address): String {
        return when {
            address.fullName.isNullOrEmpty().not() -> address.fullName!!
            address.displayName.isNullOrEmpty().not() -> address.displayName!!
            address.name.isNullOrEmpty().not() -> address.name!!
            else -> ""
        }
    }
}
