/*
 * Gson model whose optional data object holds the bizCode and keeperId strings.
 */
package com.didi.payment.pix.signup.response

import com.didi.payment.commonsdk.net.WBaseResp
import com.google.gson.annotations.SerializedName

class DoorGodResp : WBaseResp() {

    @SerializedName("data")
    var data: Data? = null


    class Data {
        /**
         * These fields have no SerializedName, so Gson matches them by field name, and each stays
         * null when missing.
         */
        var bizCode: String? = null
        var keeperId: String? = null
    }

}
