/*
 * Helpers for a user's saved addresses. They check whether a list holds a filled-in common, home
 * or company entry, and they turn an Address into the two POI models used by the poibase API. They
 * also pull the message out of error detail text. A city id is kept as shared state: it starts as
 * the current location's city, and parseTargetCityId replaces it asynchronously, so getCityId
 * returns the older value until that request succeeds.
 */
package com.didi.component.address.helper

import android.content.Context
import android.text.TextUtils
import com.didi.component.business.util.CarOrderHelper
import com.didi.component.common.util.LocationController
import com.didi.sdk.address.address.entity.Address
import com.didi.sdk.map.language.LocaleCodeHolder
import com.didi.sdk.oneconf.OneConfStore
import com.didi.travel.psnger.model.response.CarOrder
import com.sdk.poibase.AddressParam
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiBizType
import com.sdk.poibase.model.IHttpListener
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.RpcPoiExtendInfo
import com.sdk.poibase.model.common.RpcCommonPoi
import com.sdk.poibase.model.reverse.ReverseGeoParam
import com.sdk.poibase.model.reverse.ReverseGeoResult
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.util.ArrayList

/**
 * 判断常用地址是否有保存
 */
object CommonAddressSaved {
    /**
     * Shared and mutable: it is set when the object is first used and overwritten only from the
     * reverse-geo success callback.
     */
    private var cityId = LocationController.getCurrentLocationCityId()

    fun getCityId(): Int = cityId

    /**
     * Returns true at the first entry with a detail whose type is 3, 4 or 5, and ignores entries
     * of any other type.
     */
    fun hasSavedAddress(commonAddresses: ArrayList<RpcCommonPoi>): Boolean
    {
        for(poi in commonAddresses){
            // Entries with an empty addressDetail are skipped. An empty list returns false.
            if(TextUtils.isEmpty(poi.addressDetail)) {
                continue
            }
            if(poi.type === 3){//常用地址
                return true
            }
            if(poi.type === 4){//家
                return true
            }
            if(poi.type === 5){//公司
                return true
            }
        }
        return false
    }

    /**
     * For a null address the names are null, the coordinates are 0.0 and poi_id is "". The extend
     * info is left as a new, empty object. The country code comes from the current order and is
     * null when there is no order.
     */
    fun convertAddressToRpcPoi(address: Address?): RpcPoi
    {
        var rpcPoi = RpcPoi()
        var carOrder: CarOrder? = CarOrderHelper.getOrder()
        var rpcPoiExtendInfo = RpcPoiExtendInfo()
        var rpcPoiBaseInfo = RpcPoiBaseInfo()

        rpcPoiBaseInfo.displayname = address?.displayName
        rpcPoiBaseInfo.address = address?.address
        rpcPoiBaseInfo.lat = address?.latitude ?: 0.0
        rpcPoiBaseInfo.lng = address?.longitude ?: 0.0

        rpcPoiBaseInfo.poi_id  = address?.uid ?: ""
        rpcPoiBaseInfo.countryId = OneConfStore.getInstance().getCountryId()
        rpcPoiBaseInfo.countryCode = carOrder?.countryCode

        rpcPoi.base_info = rpcPoiBaseInfo
        rpcPoi.extend_info = rpcPoiExtendInfo


        return rpcPoi
    }

    /**
     * This mirrors convertAddressToRpcPoi, but a null address gives cityId -1 and a null poi_id
     * instead of "".
     */
    fun convertAddressToRpcCommonPoi(address: Address?): RpcCommonPoi {
        var rpcPoi = RpcCommonPoi()
        var carOrder: CarOrder? = CarOrderHelper.getOrder()

        rpcPoi.displayName = address?.displayName
        rpcPoi.address = address?.address
        rpcPoi.latitude = address?.latitude ?: 0.0
        rpcPoi.longitude = address?.longitude ?: 0.0

        rpcPoi.cityId = address?.cityId ?: -1
        rpcPoi.poi_id  = address?.uid
        rpcPoi.countryID = OneConfStore.getInstance().getCountryId()
        rpcPoi.countryCode = carOrder?.countryCode



        return rpcPoi
    }

    /**
     * The current address is used both as the point to reverse-geocode and as the user's position.
     * Missing coordinates become 0.0, and a missing accuracy becomes Float.MIN_VALUE.
     */
    private fun getGeoParams(addressParam: AddressParam?): ReverseGeoParam
    {
        var params = ReverseGeoParam()
        params.productid = addressParam?.productid
        params.mapSdkType = addressParam?.mapType
        params.coordinateType = addressParam?.coordinate_type
        params.requsterType  = addressParam?.requester_type
        params.phoneNum = addressParam?.getUserInfoCallback?.phoneNumber
        params.token = addressParam?.getUserInfoCallback?.token
        params.lang = LocaleCodeHolder.getInstance().currentLang
        params.reverseLat = addressParam?.currentAddress?.latitude ?: 0.0
        params.reverseLng = addressParam?.currentAddress?.longitude ?: 0.0
        params.userLat = addressParam?.currentAddress?.latitude ?: 0.0
        params.userLng = addressParam?.currentAddress?.longitude ?: 0.0
        params.accuracy = addressParam?.currentAddress?.accuracy ?: Float.MIN_VALUE

        return params
    }

    /**
     * Returns as soon as the request is sent, and cityId changes only when the callback runs.
     */
    fun parseTargetCityId(context: Context, addressParam: AddressParam)
    {
        var api = PoiBaseApiFactory.createDidiApi(context, PoiBizType.TYPE_GLOBAL)
        var params = getGeoParams(addressParam)
        api.reverseGeo(params, object : IHttpListener<ReverseGeoResult>
        {
            override fun onSuccess(result: ReverseGeoResult?)
            {
                // When no city id comes back, this falls back to the current location's city
                // instead of keeping the previous value.
                cityId = result?.cityId ?: LocationController.getCurrentLocationCityId()
            }

            // A failed request leaves cityId as it was.
            override fun onFail(e: IOException?)
            {
            }
        })

    }

    fun parseErrorMsg(msg: String) : String
    {
        // The marker is matched in any letter case, and text without it gives "".
        if (!msg.contains("detail: ", true))
        {
            return ""
        }

        // With "x detail: {"errmsg":"bad"}", the last part after the split is trimmed and parsed,
        // giving "bad". Text that is not JSON is the message itself; a missing errmsg gives "".
        val errInfo = msg.split("detail: ", ignoreCase = true)
        // With several markers, only the text after the last one is used.
        val detailStr: String? = errInfo[errInfo.size - 1]
        val reString: String? = detailStr?.trim()
        val attrObj = try { JSONObject(reString) } catch (e: JSONException) { return reString ?: "" }
        val errorMsg = attrObj.optString("errmsg")
        return errorMsg
    }

}
