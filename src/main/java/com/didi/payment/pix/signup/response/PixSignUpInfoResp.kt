/*
 * Gson model of sign-up state: statuses, result page and guide content, flags and a list of
 * StepInfo entries. Data, StepInfo and GuideData implement Serializable, so they can be serialized
 * together.
 */
package com.didi.payment.pix.signup.response

import com.didi.payment.commonsdk.net.WBaseResp
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PixSignUpInfoResp : WBaseResp() {

    @SerializedName("data")
    var data: Data? = null

    class Data : Serializable {
        /**
         * Matched by the field name pixStatus, and 0 when absent.
         */
        var pixStatus:Int = 0
        @SerializedName("status")
        var kycStatus: Int = 0 // :-- 1未开户 2审核中 3审核通过 4 审核拒绝-人工审核 5 审核拒绝-机器风控 6 无状态，允许走大清bus
        @SerializedName("authenticationStatus")
        var faceStatus: Int = 0 // 0 去人脸识别, 2 人脸识别中 3 人脸识别成功 4 人脸识别失败
        @SerializedName("resultEntryFormat")
        var resultData: ResultPageData? = null
        /**
         * Read from the JSON key noviceGuide, and null when absent.
         */
        @SerializedName("noviceGuide")
        var guideData: GuideData? = null
        var supportFullKyc: Boolean = false // 开户成功后是否需要支持全屏开户
        var needSubmitAddition: Boolean = false // 重跑过程中，是否需要重新提交补充信息等
        /**
         * Null, not empty, when the JSON omits stepList.
         */
        var stepList: ArrayList<StepInfo>? = null
    }


    class StepInfo : Serializable {
        var status = 0
        /**
         * Defaults to 1, not 0, when the JSON omits stepType.
         */
        var stepType = 1
        var stepTitle: String = ""
        var stepIconUrl: String = ""
    }

    class GuideData : Serializable {
        /**
         * Each string starts empty, so a missing key leaves it empty rather than null.
         */
        var noviceTitle: String = ""
        var desc: String = ""
        var iconUrl: String = ""
        var explainText: String = ""
    }
}
