/*
 * Decides at inflate time whether a save-address card should appear, and only announces the answer
 * on the "save_address_card_is_show" event. A cached common-address list for the logged-in uid
 * that already holds a saved address ends the check at once with false. Otherwise a server gate
 * must allow it. Then the common addresses are fetched, their content decides true or false, and
 * the response replaces the cache. Both network failures publish nothing.
 */
package com.didi.component.address.helper

import android.content.Context
import com.didi.addressold.model.SelectAddressModel
import com.didi.component.business.data.form.FormStore
import com.didi.component.business.util.BusinessDataUtil
import com.didi.component.business.util.CarOrderHelper
import com.didi.component.business.util.NationComponentDataUtil
import com.didi.component.business.xpanel.sdk.component.InflateController
import com.didi.component.common.net.CarRequest
import com.didi.component.common.util.AddressUtil
import com.didi.component.core.ComponentParams
import com.didi.component.core.event.BaseEventPublisher
import com.didichuxing.foundation.rpc.RpcService
import com.google.gson.JsonObject
import com.sdk.poibase.ResultCallback
import com.sdk.poibase.model.common.RpcCommon
import java.io.IOException

class SaveAddressController : InflateController {

    /**
     * Always returns true; its real work is starting the asynchronous check, whose result arrives
     * later as an event.
     */
    override fun shouldInflate(params: ComponentParams?): Boolean {
        showAddressCardIfNeed(params?.activity)
        return true
    }

    private fun showAddressCardIfNeed(context: Context?) {
        // 校验家或公司地址是否有设置过
        val selectAddressModel = SelectAddressModel(context)
        val cache = selectAddressModel.getCommonAddressCache(NationComponentDataUtil.getLoginInfo().uid)
        if (cache != null && CommonAddressSaved.hasSavedAddress(cache.commonAddresses)) {
            BaseEventPublisher.getPublisher().publish("save_address_card_is_show", false)
            return
        }

        // Reached when there is no cache or the cached list has no saved address, so the gate is
        // asked again on each inflate until an address is saved.
        CarRequest.getSaveAddressCardInfo(context, object: RpcService.Callback<JsonObject> {
            override fun onSuccess(jsonObject: JsonObject?) {
                val errno = jsonObject?.get("errno")?.asInt
                val data = jsonObject?.get("data")?.asJsonObject
                val isAllow = data?.get("is_allow")?.asBoolean ?: false
                val groupName = data?.get("pid_group_name")?.asString ?: ""

                // All three must hold: errno exactly 0, is_allow true (missing counts as false)
                // and the group name equal to "treatment_group"; any other answer leaves the card
                // state unpublished.
                if (errno != null && errno == 0 && isAllow && groupName == "treatment_group") {
                    getAddressInfos(context, selectAddressModel)
                }
            }

            override fun onFailure(exception: IOException?) {
            }
        })
    }

    private fun getAddressInfos(context: Context?, selectAddressModel: SelectAddressModel) {
        //获取当前产品线id
        var productId = CarOrderHelper.getOrder()?.productid
        // Falls back to the business product id when there is no current order; parseInt throws on
        // a string that is not a number.
        if (productId == null) {
            productId = Integer.parseInt(BusinessDataUtil.getProductId())
        }

        selectAddressModel.getCommonAddress(
            AddressUtil.createSugPageAddressParam(context, 2, FormStore.getInstance().endAddress, productId),
            object : ResultCallback<RpcCommon>() {
                override fun success(rpcCommon: RpcCommon?) {
                    // A null response publishes false, yet it is still written to the cache below.
                    if (rpcCommon != null && !CommonAddressSaved.hasSavedAddress(rpcCommon.commonAddresses)) {
                        BaseEventPublisher.getPublisher().publish("save_address_card_is_show", true)
                    } else {
                        BaseEventPublisher.getPublisher().publish("save_address_card_is_show", false)
                    }
                    // 将常用地址的数据缓存起来，作为下次使用的缓存数据
                    selectAddressModel.setCommonAddressCache(NationComponentDataUtil.getLoginInfo().uid, rpcCommon)
                }

                override fun failure(e: IOException?) {
                }
            })
    }

    override fun isVisible(params: ComponentParams?): Boolean {
        return false
    }

}
