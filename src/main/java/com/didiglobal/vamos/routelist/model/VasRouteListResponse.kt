/*
 * Gson model for the route list reply: an optional list of saved routes plus an optional entrance
 * block, both null by default.
 */
package com.didiglobal.vamos.routelist.model

import com.didiglobal.oasis.common.model.VasRouteInfoModel
import com.didiglobal.oasis.travel.base.net.OasBaseObject
import com.google.gson.annotations.SerializedName

class VasRouteListResponse(
        @field:SerializedName("list")
        var list: List<VasRouteInfoModel>? = null,
        @field:SerializedName("entrance")
        var entrance: EntranceInfo? = null) : OasBaseObject() {

    /**
     * Entrance title, subtitle and a disable flag, defaulting to empty strings and false.
     */
    data class EntranceInfo(
            @SerializedName("title")
            var title: String? = "",
            @SerializedName("sub_title")
            var subTitle: String? = "",
            @SerializedName("disable")
            var disable: Boolean = false)
}
