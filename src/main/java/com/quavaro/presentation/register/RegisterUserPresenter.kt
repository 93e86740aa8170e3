/*
 * Keeps the sign-up form's three fields as they change and judges them with the static rules at
 * the bottom. Sending first sets every field's error state, then, if all three pass, has the view
 * send the phone number. submitPhoneNumber saves the passenger locally, with the phone prefixed by
 * the chosen country's code, registers them through the API, and opens the code check on success.
 * Facebook and Google sign-in only fill in the fields they return.
 */
package com.quavaro.presentation.register

import android.os.Bundle
import android.util.Patterns
import com.facebook.login.LoginResult
import com.quavaro.data.entity.api.RegistrationEntity
import com.quavaro.data.model.Device
import com.quavaro.data.model.User
import com.quavaro.data.network.api.AuthenticationApi
import com.quavaro.passenger.v3.model.LegacyUser
import com.quavaro.tracking.Tracker
import com.quavaro.v2.model.Country
import com.quavaro.v2.model.Model
import org.json.JSONObject
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * The sign-up form's rules: a name, a valid e-mail and a phone number of at least eight digits
 * are all needed before the form can be sent; an empty or wrong field shows its error when the
 * field loses focus or the form is sent. A sent form saves the passenger's name, e-mail and phone,
 * registers them (the server sends the SMS code) and opens the SMS code check, once.
 */
class RegisterUserPresenter(private val tracker: Tracker, private val authenticationApi: AuthenticationApi? = null) {
    private var view: RegisterUserView? = null
    private var name = ""
    private var email = ""
    /**
     * The phone as typed, formatting included; only its digits are counted and sent.
     */
    private var phone = ""
    /**
     * Stays null until a country is picked; while it is null, the phone number gets no prefix and
     * the user gets no country.
     */
    private var country: Country? = null
    /**
     * Stored by onSubmitClicked; without it, submitPhoneNumber saves the user but skips the server
     * registration.
     */
    private var device: Device? = null
    private var registering: Subscription? = null

    fun attachView(view: RegisterUserView) {
        this.view = view
    }

    fun initialize(savedInstanceState: Bundle?, extras: Bundle?) {
        val state = savedInstanceState ?: extras
        view?.trackRegistrationStarted()
        view?.buildGoogleClient()
        if (state != null) view?.fillFields(state.getString(KEY_NAME), state.getString(KEY_EMAIL), state.getString(KEY_PHONE))
        // Uses the fields this presenter has stored, which stay empty until the change callbacks
        // run.
        validateForm(name, email, phone)
    }

    fun validateForm(name: String, email: String, phone: String) {
        // The send button shows only while all three rules pass.
        view?.setSubmitButtonVisible(isNameValid(name) && isEmailValid(email) && isPhoneValid(phone))
    }

    fun onNameChanged(name: String) {
        this.name = name
        view?.setNameClearIconVisible(name.isNotEmpty())
    }

    fun onEmailChanged(email: String) {
        this.email = email
        view?.setEmailClearIconVisible(email.isNotEmpty())
    }

    fun onPhoneChanged(phone: String) {
        this.phone = phone
        view?.setPhoneClearIconVisible(phone.isNotEmpty())
    }

    fun onNameFocusLost(name: String) {
        view?.setNameError(!isNameValid(name))
    }

    fun onEmailFocusLost(email: String) {
        view?.setEmailError(!isEmailValid(email))
    }

    fun onPhoneFocusLost(phone: String) {
        view?.setPhoneError(!isPhoneValid(phone))
    }

    fun onNameClearClicked() {
        view?.clearNameField()
    }

    fun onEmailClearClicked() {
        view?.clearEmailField()
    }

    fun onPhoneClearClicked() {
        view?.clearPhoneField()
    }

    fun onPhoneDone(device: Device) {
        onSubmitClicked(device)
    }

    /** Sends the form when every field is valid; otherwise marks each wrong field. */
    fun onSubmitClicked(device: Device) {
        // With no view attached nothing happens, and the device is not stored.
        val view = view ?: return
        this.device = device
        val nameValid = isNameValid(name)
        val emailValid = isEmailValid(email)
        val phoneValid = isPhoneValid(phone)
        // Every field gets its error state set, so a field fixed since the last send loses its
        // error.
        view.setNameError(!nameValid)
        view.setEmailError(!emailValid)
        view.setPhoneError(!phoneValid)
        if (nameValid && emailValid && phoneValid) {
            view.trackPhoneEntered()
            view.submitPhoneNumber()
        }
    }

    fun submitPhoneNumber() {
        val view = view ?: return
        // The keyboard's Done and the send button both send the form: one registration at a time.
        if (registering?.isUnsubscribed == false) return
        view.showCheckingPhoneProgress()
        // Builds a new user with the name and e-mail when the model returns none.
        val user = Model.saveUserNameEmail(name, email) ?: LegacyUser().also { it.fullName = name; it.email = email }
        // Only the phone's digits are kept, after the country's code: code 55 and "(11)
        // 98765-4321" give "5511987654321".
        user.phoneNumber = (country?.phoneCode ?: "") + phone.filter { it.isDigit() }
        user.country = country?.alpha2
        Model.saveUser(user)
        val api = authenticationApi
        val device = device
        // Without an API or a device, the code check opens at once, with no server registration.
        if (api == null || device == null) {
            view.hideProgress()
            view.openCodeValidation()
            return
        }
        val registration = User(user.id, user.uuid ?: "", name, email, user.phoneNumber, user.country ?: "")
        registering = api.register(RegistrationEntity.toEntity(registration, device, null, false))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, {
                    this.view?.hideProgress()
                    this.view?.showRegisterFailedSnackbar()
                }, {
                    this.view?.hideProgress()
                    this.view?.openCodeValidation()
                })
    }

    fun onBackClicked() {
        // Leaving the form goes to whichever pick-up screen the tracker selects.
        if (tracker.useLegacyPickUp()) view?.openPickUpScreen() else view?.openNewPickUpScreen()
    }

    fun onCountryCodeClicked() {
        view?.openCountrySelection()
    }

    fun onCountrySelected(country: Country) {
        this.country = country
        view?.showCountryCode(country.phoneCode)
        view?.applyPhoneFormat(country.alpha2)
        view?.trackCountrySelected()
    }

    fun onTermsClicked() {
        view?.openTermsOfUse()
    }

    fun onHelpClicked() {
        view?.openHelp()
    }

    fun onInstructionsClicked() {
        view?.focusPhoneField()
    }

    fun onFacebookClicked() {
        view?.trackFacebookLoginStarted()
        view?.requestFacebookPermissions(listOf("public_profile", "email"))
    }

    fun onFacebookLoginSuccess(loginResult: LoginResult) {
        view?.requestFacebookMe(loginResult, "name,email")
    }

    fun onFacebookUserDataLoaded(json: JSONObject) {
        // optString with a null fallback gives null for a missing key; the phone field gets null
        // too.
        view?.fillFields(json.optString("name", null), json.optString("email", null), null)
        view?.showFacebookImportedSnackbar()
    }

    fun onFacebookLoginCancelled() {
        view?.trackFacebookLoginCancelled()
    }

    fun onFacebookLoginError() {
        view?.trackFacebookLoginFailed()
        view?.showErrorSnackbar()
    }

    fun onGoogleClicked() {
        view?.trackGoogleLoginStarted()
        view?.startGoogleSignIn()
    }

    fun onGoogleSignInSuccess(userId: String?, email: String?, profilePicUrl: String?) {
        // Google sign-in fills only the e-mail.
        view?.fillFields(null, email, null)
        view?.showGoogleImportedSnackbar()
    }

    fun onGoogleSignInFailed() {
        view?.showErrorSnackbar()
    }

    fun onGoogleConnectionFailed() {
        view?.showErrorSnackbar()
    }

    fun onSmsPermissionRationaleNeeded() {
        view?.showPermissionRationaleSnackbar()
    }

    fun onSmsRationaleAccepted() {
        view?.requestSmsPermission()
    }

    fun onLocationPermissionRationaleNeeded() {
        // The snackbar's action asks for the location permission.
        view?.showLocationRationaleSnackbar { view?.requestLocationPermission() }
    }

    fun onLocationPermissionDenied() {
        view?.showPermissionRationaleDialog { view?.openAppSettings() }
    }

    companion object {
        private const val KEY_NAME = "name"
        private const val KEY_EMAIL = "email"
        private const val KEY_PHONE = "phone"

        @JvmStatic
        fun isNameValid(name: String) = name.isNotBlank()

        @JvmStatic
        fun isEmailValid(email: String) = email.isNotBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

        @JvmStatic
        fun isPhoneValid(phone: String) = phone.count { it.isDigit() } >= 8
    }
}
