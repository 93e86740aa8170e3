/*
 * Collects up to four digits from the keypad or a received SMS and checks them once four are in.
 * The check goes to the authentication API when one is given, which on success copies the
 * passenger's id, uuid and status into the stored user and saves it; otherwise it compares with
 * the user's stored SMS code. A right code opens the legacy or new pick-up as the tracker chooses,
 * and a wrong one clears the digits. A 30-second countdown with one-second ticks ends by showing
 * the resend button.
 */
package com.quavaro.presentation.codevalidation

import android.os.Bundle
import com.quavaro.data.entity.api.AuthenticateEntity
import com.quavaro.data.network.api.AuthenticationApi
import com.quavaro.tracking.Tracker
import com.quavaro.v2.model.Model
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * The SMS code check: four digits typed on the keypad (or read from the SMS) are compared with
 * the code sent to the passenger's phone (the server answers the passenger for the right one). A
 * right code opens the pick-up map; three wrong codes send the passenger back to the sign-up form.
 * After the countdown a call can be asked for.
 */
class CodeValidationPresenter(private val tracker: Tracker, private val authenticationApi: AuthenticationApi? = null) {
    private var view: CodeValidationView? = null
    /**
     * The digits entered so far, zero to four characters, restored from the saved state on
     * creation.
     */
    private var code = ""
    private var invalidCodes = 0

    fun attachView(view: CodeValidationView) {
        this.view = view
    }

    fun onCreate(savedInstanceState: Bundle?, extras: Bundle?) {
        val view = view ?: return
        code = savedInstanceState?.getString(KEY_CODE) ?: ""
        view.showPhoneNumber(Model.getInstance().user?.phoneNumber ?: "")
        view.showCode(code)
        view.trackPhoneCodeView()
        view.startCountDown(COUNTDOWN_MILLIS, 1000)
    }

    fun onStop() {
    }

    fun onDigitClicked(digit: Int) {
        // Once four digits are in, further presses are ignored until a wrong check clears the
        // code.
        if (code.length >= CODE_LENGTH) return
        code += digit
        view?.showCode(code)
        if (code.length == CODE_LENGTH) checkCode()
    }

    fun onDeleteClicked() {
        code = code.dropLast(1)
        view?.showCode(code)
    }

    fun onCodeReceived(code: String) {
        // A longer text keeps its first four characters; a shorter one is shown but not checked.
        this.code = code.take(CODE_LENGTH)
        view?.showCode(this.code)
        if (this.code.length == CODE_LENGTH) checkCode()
    }

    fun onCountDownTick(millisUntilFinished: Long) {
        val seconds = millisUntilFinished / 1000
        // 83,000 ms left gives 83 s and shows "1:23".
        view?.showTime(String.format("%d:%02d", seconds / 60, seconds % 60))
    }

    fun onCountDownFinished() {
        view?.trackCountDownTime(COUNTDOWN_MILLIS)
        view?.hideLoading()
        view?.showResendButton()
    }

    fun onCallClicked() {
        view?.requestResend()
    }

    fun onResendRequested() {
        view?.trackResend()
        view?.showRequestingCallSnackbar()
    }

    fun onBackClicked() {
        view?.trackBack()
        view?.openRegisterUserInfo()
    }

    fun onEditPhoneClicked() {
        view?.openRegisterUserInfo()
    }

    fun onTooManyInvalidCodesConfirmed() {
        view?.openRegisterUserInfo()
    }

    private fun checkCode() {
        val view = view ?: return
        view.showCheckingCodeDialog()
        val user = Model.getInstance().user
        // Taken now so that the check and the saved smsCode use the digits that were sent, not
        // later edits.
        val typed = code
        // With no stored user the code counts as wrong, and any API error also counts as wrong
        // through onErrorReturn.
        val check: Observable<Boolean> = when {
            user == null -> Observable.just(false)
            authenticationApi == null -> Observable.just(typed == user.smsCode)
            else -> authenticationApi.authenticate(AuthenticateEntity(user.phoneNumber ?: "", typed)).map { passenger ->
                user.id = passenger.id
                user.uuid = passenger.uuid
                user.authenticationStatus = passenger.authenticationStatus
                user.smsCode = typed
                Model.saveUser(user)
                true
            }.onErrorReturn { false }
        }
        check.observeOn(AndroidSchedulers.mainThread()).subscribe { right -> onCodeChecked(right) }
    }

    private fun onCodeChecked(right: Boolean) {
        val view = view ?: return
        val user = Model.getInstance().user
        view.dismissCheckingCodeDialog()
        if (right && user != null) {
            view.trackCodeResult(true, null)
            view.trackUser(user)
            if (tracker.useLegacyPickUp()) view.openPickUp() else view.openNewPickUp()
        } else {
            view.trackCodeResult(false, null)
            view.trackCodeError()
            invalidCodes++
            code = ""
            view.showCode(code)
            // A wrong code does not reset invalidCodes, so the third wrong check (3 >= 3) and each
            // one after it show the dialog.
            if (invalidCodes >= MAX_INVALID_CODES) view.showTooManyInvalidCodesDialog() else view.showInvalidCodeSnackbar()
        }
    }

    companion object {
        private const val KEY_CODE = "code"
        private const val CODE_LENGTH = 4
        private const val MAX_INVALID_CODES = 3
        private const val COUNTDOWN_MILLIS = 30000L
    }
}
