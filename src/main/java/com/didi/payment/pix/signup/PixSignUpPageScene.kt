/*
 * Names the pages of the sign-up flow and turns the scene tag strings passed in intent extras into
 * those pages.
 */
package com.didi.payment.pix.signup

enum class PixSignUpPageScene(val sceneTag: String) {
    NULL("null"),
    GUIDE("guide"),
    SIGN_UP_99PAY("kyc"),
    CHOOSE_ID_TYPE("chooseIdType"),
    CHOOSE_KEY_TYPE("chooseKeyType"),
    RESULT("result"),
    ADDRESS("address"),
    FULL_KYC("full_Kyc");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "FULL_KYC" and unknown tags fall to RESULT.
         * "null" also gives RESULT, which means NULL is never returned here.
         */
        fun getScene(scene: String): PixSignUpPageScene {
            return when(scene) {
                GUIDE.sceneTag -> GUIDE
                SIGN_UP_99PAY.sceneTag -> SIGN_UP_99PAY
                CHOOSE_ID_TYPE.sceneTag -> CHOOSE_ID_TYPE
                CHOOSE_KEY_TYPE.sceneTag -> CHOOSE_KEY_TYPE
                ADDRESS.sceneTag -> ADDRESS
                FULL_KYC.sceneTag -> FULL_KYC
                else -> RESULT
            }
        }
    }
}
