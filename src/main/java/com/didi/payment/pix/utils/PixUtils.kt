/*
 * Checks email syntax and opens sign-up and KYC pages through DRouter, and holds no state between
 * calls. Most helpers build the same pix_register URI and pick the page with the "scene" extra,
 * taken from a PixSignUpPageScene tag. The KYC variants add page_from_kyc=true so the same page
 * can tell it was entered from KYC. The result-page helpers do nothing when given null data, and
 * gotoFullKycRegisterPage alone targets a different full_kyc_channel URI.
 */
package com.didi.payment.pix.utils

import android.app.Activity
import android.content.Context

import com.didi.drouter.api.DRouter
import com.didi.payment.pix.signup.PixSignUpPageScene
import com.didi.payment.pix.signup.response.ResultPageData

import java.util.regex.Pattern

object PixUtils {
    fun checkEmail(email: String): Boolean {
        if (email.isEmpty()) {
            return false
        }
        val regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*" //正则表达式
        // The pattern is compiled again on every call.
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(email)
        return matcher.matches()
    }

    /**
     * Null result data opens nothing, because the result scene needs its payload.
     */
    fun go2PixSignUpResultPage(context: Context, resultData: ResultPageData?) {
        if (resultData == null) {
            return
        }
        DRouter.build("99pay://one/pix_register")
            .putExtra("scene", PixSignUpPageScene.RESULT.sceneTag)
            .putExtra("p_result_data", resultData)
            .start(context)
    }

    fun go2PixSignUpKeyPage(context: Context) {
        DRouter.build("99pay://one/pix_register")
            .putExtra("scene", PixSignUpPageScene.CHOOSE_KEY_TYPE.sceneTag)
            .start(context)
    }

    /**
     * Only the result-page flag is sent, with no scene extra.
     */
    fun go2PixSignUpActivity(context: Context, fromResultPage: Boolean = false) {
        DRouter.build("99pay://one/pix_register")
            .putExtra("p_from_result_page",fromResultPage)
            .start(context)
    }

    /**
     * The inbound source is passed through unchanged for the address page.
     */
    fun go2FullKycAddressPage(context: Context, inboundSource:Int) {
        DRouter.build("99pay://one/pix_register")
            .putExtra("scene", PixSignUpPageScene.ADDRESS.sceneTag)
            .putExtra("page_from_kyc",true)
            .putExtra("full_kyc_address_inbound_source",inboundSource)
            .start(context)
    }

    fun go2FullKycIDPage(context: Context) {
        DRouter.build("99pay://one/pix_register")
            .putExtra("scene", PixSignUpPageScene.CHOOSE_ID_TYPE.sceneTag)
            .putExtra("page_from_kyc",true)
            .start(context)
    }

    fun go2FullKycResultPage(context: Context, resultData: ResultPageData?) {
        if (resultData == null) {
            return
        }
        DRouter.build("99pay://one/pix_register")
            .putExtra("scene", PixSignUpPageScene.RESULT.sceneTag)
            .putExtra("p_result_data", resultData)
            .putExtra("page_from_kyc",true)
            .start(context)
    }

    /**
     * This helper takes an Activity, and only it routes to the full_kyc_channel URI.
     */
    fun gotoFullKycRegisterPage(context: Activity, fromResultPage: Boolean = false) {
        //全盘kyc
        DRouter.build("99pay://one/full_kyc_channel")
            .putExtra("p_from_result_page", fromResultPage)
            .start(context)
    }

}
