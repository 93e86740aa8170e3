/*
 * Drives the common route list screen: it fetches routes when added, deletes routes by id and
 * turns a chosen route into a new order. Choosing a route writes start, end and route id into the
 * shared FormStore, then opens the confirm picker, whose result either forwards onward or clears
 * that store.
 */
package com.didiglobal.vamos.routelist.presenter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.didi.component.core.ComponentParams
import com.didi.component.core.IPresenter
import com.didi.sdk.address.address.entity.Address
import com.didiglobal.oasis.business.confirm.FormStore
import com.didiglobal.oasis.common.model.VasRouteInfoModel
import com.didiglobal.oasis.common.utils.VasConstant
import com.didiglobal.oasis.travel.base.net.OasBffUtil
import com.didiglobal.oasis.travel.base.net.OasResponseListener
import com.didiglobal.vamos.routelist.model.VasRouteListResponse
import com.didiglobal.vamos.routelist.view.IVasComRouteListView
import java.util.HashMap

class VasComRouteListPresenter(params: ComponentParams) : IPresenter<IVasComRouteListView>(params) {
    companion object {
        /**
         * Ties the picker launch in turnSendOrder to the branch in onActivityResult.
         */
        private const val PICKER_ACTIVITY_RESULT = 104
    }

    override fun onAdd(arguments: Bundle?) {
        super.onAdd(arguments)
        loadData()
    }

    /**
     * Posts an empty parameter map to the list path; the loader is hidden in onFinish, kept apart
     * from onSuccess, which hands the response straight to the view.
     */
    private fun loadData() {
        mView.showLoading()
        val params = HashMap<String, Any>()
        OasBffUtil.requestBff(mContext, params, object : OasResponseListener<VasRouteListResponse>() {
            override fun onFinish(response: VasRouteListResponse?) {
                mView.hideLoading()
            }

            override fun onSuccess(response: VasRouteListResponse) {
                mView.setData(response)
            }
        }, "oasisDemeter/listRoute")
    }

    /**
     * On success only the add button is re-enabled; the list is not reloaded here, and failure has
     * no handler.
     */
    fun deleteRoute(routeId: String) {
        val params = HashMap<String, Any>()
        params["route_id"] = routeId
        OasBffUtil.requestBff(mContext, params, object: OasResponseListener<VasRouteListResponse>(){
            override fun onSuccess(response: VasRouteListResponse) {
                mView.changeAddBtnStatus(true)
            }
        }, "oasisDemeter/delRoute")

    }

    fun turnSetCommonRoutePage() {
        forward(10604, null)
    }

    /**
     * Each address field is copied only when the model has it, so null fields keep the Address
     * defaults.
     */
    fun turnSendOrder(model: VasRouteInfoModel) {
        val fromAddress = Address().apply {
            model.startName?.let { displayName = it }
            model.startingAddress?.let { fullName = it }
            model.startBlurryAddress?.let { hideAddress = it }
            model.startAreaId?.let { cityId = it.toInt() }
            model.startLat?.let { latitude = it.toDouble() }
            model.startLng?.let { longitude = it.toDouble() }
            model.startPoiId?.let { poiId = it }
        }
        val toAddress = Address().apply {
            model.destName?.let { displayName = it }
            model.destAddress?.let { fullName = it }
            model.destBlurryAddress?.let { hideAddress = it }
            model.destAreaId?.let { cityId = it.toInt() }
            model.destLat?.let { latitude = it.toDouble() }
            model.destLng?.let { longitude = it.toDouble() }
            model.destPoiId?.let { poiId = it }
        }
        // Route data goes into FormStore before the picker starts; a non-OK picker result clears
        // it again.
        FormStore.getInstance().setStartAddress(fromAddress)
        FormStore.getInstance().setEndAddress(toAddress)
        FormStore.getInstance().setRouteId(model.routeId)
        startActivityForResult(VasConstant.makeConfirmPicker(mContext, 1, 1), PICKER_ACTIVITY_RESULT)
    }

    /**
     * 选点页面回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Other request codes pass through. RESULT_OK forwards with the back control visible; any
        // other result empties FormStore.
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

    fun back() {
        goBack()
    }
}
