/*
 * Gson model with the same key mapping as HumanCheckResp, except that Data is Serializable and can
 * go through Java serialization.
 */
package com.didi.payment.pix.signup.response

import com.didi.payment.commonsdk.net.WBaseResp
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PixKeyMigrateInResp : WBaseResp() {
    @SerializedName("data")
    var data: Data? = null

    class Data : Serializable {
        /**
         * Both status fields keep their default of 0 when the JSON omits status or
         * authenticationStatus.
         */
        @SerializedName("status")
        var kycStatus = 0

        @SerializedName("authenticationStatus")
        var faceStatus = 0

        @SerializedName("resultEntryFormat")
        var resultData: ResultPageData? = null
    }
}
