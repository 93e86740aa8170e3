/*
 * Holds the intercity card data that Gson parses from JSON, with serialized names mapping the
 * snake_case keys onto the Kotlin properties.
 */
package com.didiglobal.vamos.comp.intercity.model

import com.didiglobal.oasis.travel.base.net.OasBaseObject
import com.google.gson.annotations.SerializedName

/**
 * Every text and image field defaults to an empty string and list defaults to null, so missing
 * keys keep those values; a key sent as null still sets the field to null.
 */
class IntercityHomeResponse(@SerializedName("title") var title: String? = "",
                            @SerializedName("sub_title") var subTitle: String? = "",
                            @SerializedName("left_img_url") var leftImg: String? = "",
                            @SerializedName("right_text") var rightText: String? = "",
                            @SerializedName("right_text_url") var rightTextUrl: String? = "",
                            @SerializedName("right_img_url") var rightImg: String? = "",
                            @SerializedName("pop_up_text") var popupText: String?="",
                            @SerializedName("list") var list: MutableList<NearbyTagItem>? = null) : OasBaseObject() {

    /**
     * One tag entry in list, holding its text, a bold text part and its url.
     */
    data class NearbyTagItem(
            @SerializedName("button_value") var value: String? = "",
            @SerializedName("button_value_bold") var boldValue: String? = "",
            @SerializedName("url") var url: String? = ""
    )
}
