package com.quavaro.presentation.codevalidation

import com.quavaro.passenger.v3.model.LegacyUser

/**
 * The SMS code check: the phone the code went to, the four digits typed on the keypad, the
 * countdown until a call can be asked for, and where the passenger goes once the code is right.
 */
interface CodeValidationView {
    fun showPhoneNumber(phoneNumber: String)
    fun startCountDown(millisToEnd: Long, interval: Long)
    fun showTime(time: String)
    fun hideLoading()
    fun showResendButton()
    fun showCheckingCodeDialog()
    fun showTooManyInvalidCodesDialog()
    fun dismissCheckingCodeDialog()
    fun openRegisterUserInfo()
    fun openRegisterCard()
    fun requestResend()
    fun openNewPickUp()
    fun openPickUp()
    fun showCode(code: String)
    fun showInvalidCodeSnackbar()
    fun showRequestingCallSnackbar()
    fun showUnableToCallSnackbar()
    fun trackCountDownTime(countDownTime: Long)
    fun trackUser(user: LegacyUser)
    fun trackPhoneCodeView()
    fun trackCodeResult(success: Boolean, nextView: Int?)
    fun trackCodeError()
    fun trackBack()
    fun trackResend()
}
