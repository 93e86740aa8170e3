/*
 * Gson model of the CPF check reply; data stays null when the JSON has no data object.
 */
package com.didi.payment.pix.signup.response

import com.didi.payment.commonsdk.net.WBaseResp
import com.google.gson.annotations.SerializedName

class CPFCheckResp:WBaseResp()  {

    @SerializedName("data")
    var data: Data? = null

    class Data {
        /**
         * Filled from the JSON key migrateDetail, and null when that key is absent.
         */
        @SerializedName("migrateDetail")
        var migrateTipData: MigrateTipData? = null
    }

}
