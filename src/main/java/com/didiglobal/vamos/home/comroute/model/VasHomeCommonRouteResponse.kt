/*
 * Gson-mapped response for the home common-route card, holding a header with title and tips, the
 * route list, an entrance title and subtitle, and an is_open flag.
 */
package com.didiglobal.vamos.home.comroute.model

import com.didiglobal.oasis.common.model.VasRouteInfoModel
import com.didiglobal.oasis.travel.base.net.OasBaseObject
import com.google.gson.annotations.SerializedName

/**
 * is_open arrives as an Int with default 0, and the presenter treats only the value 1 as open.
 */
class VasHomeCommonRouteResponse(@SerializedName("head") var head: HeadInfo? = null,
                                 @SerializedName("list") var list: List<VasRouteInfoModel>? = null,
                                 @SerializedName("entrance") var entrance: EntranceInfo? = null,
                                 @SerializedName("is_open") var isOpen: Int = 0): OasBaseObject() {

    data class HeadInfo(@SerializedName("title")
                        var title: String? = "",
                        @SerializedName("tips")
                        var tips: String? = "")

    data class EntranceInfo(@SerializedName("title")
                        var title: String? = "",
                        @SerializedName("sub_title")
                        var subTitle: String? = "")
}
