/*
 * Gson model of the human check reply: two integer status codes plus result page content.
 */
package com.didi.payment.pix.signup.response

import com.didi.payment.commonsdk.net.WBaseResp
import com.google.gson.annotations.SerializedName

class HumanCheckResp : WBaseResp() {
    @SerializedName("data")
    var data: Data? = null

    class Data {
        /**
         * JSON status fills kycStatus and authenticationStatus fills faceStatus, and each stays 0
         * when its key is missing.
         */
        @SerializedName("status")
        var kycStatus = 0

        @SerializedName("authenticationStatus")
        var faceStatus = 0

        @SerializedName("resultEntryFormat")
        var resultData: ResultPageData? = null
    }
}
