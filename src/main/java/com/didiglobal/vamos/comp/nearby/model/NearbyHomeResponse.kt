/*
 * Holds the Gson-mapped payload of the nearby card. It carries header texts, a left image url,
 * right-side text with its url and image, popup text and a list of tag buttons.
 */
package com.didiglobal.vamos.comp.nearby.model

import com.didiglobal.oasis.travel.base.net.OasBaseObject
import com.google.gson.annotations.SerializedName

class NearbyHomeResponse(
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("sub_title")
    var subTitle: String? = "",
    @SerializedName("left_img_url")
    var leftImg: String? = "",

    @SerializedName("right_text")
    var rightText: String? = "",
    @SerializedName("right_text_url")
    var rightTextUrl: String? = "",
    @SerializedName("right_img_url")
    var rightImg: String? = "",
    @SerializedName("pop_up_text")
    var popupText: String? = "",
    @SerializedName("list")
    var list: List<NearbyTagItem>? = null
) : OasBaseObject() {
    /**
     * One entry of list: value and boldValue carry the two text parts of a button and url its
     * link.
     */
    data class NearbyTagItem(
        @SerializedName("button_value")
        var value: String? = "",
        @SerializedName("button_value_bold")
        var boldValue: String? = "",
        @SerializedName("url")
        var url: String? = ""
    )
}
