/*
 * Declares what the sign-up screen must offer to whatever drives it: analytics events, the name,
 * e-mail and phone fields with their clear icons and error marks, the country code and phone
 * format, the Facebook and Google sign-in steps, the SMS and location permission requests with
 * their rationales, progress, snackbars and the way on to the next screens. It holds no state or
 * logic of its own.
 */
package com.quavaro.presentation.register

import android.telephony.TelephonyManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.quavaro.passenger.v3.model.LegacyUser

/**
 * The sign-up form (name, e-mail, phone with its country code, Facebook and Google sign-in).
 */
interface RegisterUserView {
    fun trackRegistrationStarted()
    fun trackPhoneEntered()
    fun hideHelpText()
    fun submitPhoneNumber()
    fun openNewPickUpScreen()
    fun openPickUpScreen()
    /**
     * Each value may be null, so an implementation must accept a user who is only partly known.
     */
    fun fillFields(userName: String?, email: String?, phoneNumber: String?)
    fun focusPhoneField()
    fun setSoftInputAdjustResize()
    fun setSoftInputAdjustPan()
    fun requestFacebookPermissions(facebookPermissionsList: List<String>)
    /**
     * Takes the result of the Facebook login together with the requested fields as one string.
     */
    fun requestFacebookMe(loginResult: LoginResult, requestedData: String)
    fun startGoogleSignIn()
    fun buildGoogleClient()
    /**
     * May answer null when no Google sign-in result is available.
     */
    fun getGoogleSignInResult(): GoogleSignInResult?
    fun setNameClearIconVisible(needSet: Boolean)
    fun setEmailClearIconVisible(needSet: Boolean)
    fun setPhoneClearIconVisible(needSet: Boolean)
    fun clearNameField()
    fun clearEmailField()
    fun clearPhoneField()
    fun setSubmitButtonVisible(shouldShow: Boolean)
    fun openTermsOfUse()
    fun openHelp()
    fun openCodeValidation()
    fun openCountrySelection()
    fun showCountryCode(countryCode: String)
    /**
     * Takes the country as its two-letter alpha-2 code, while showCountryCode takes the code as
     * text to display.
     */
    fun applyPhoneFormat(countryAlpha2: String)
    fun showCheckingPhoneProgress()
    fun hideProgress()
    fun setNameError(showWarning: Boolean)
    fun setEmailError(showWarning: Boolean)
    fun setPhoneError(showWarning: Boolean)
    /**
     * The caller gets the device's telephony service from here, the only platform object this
     * interface hands out.
     */
    fun getTelephonyManager(): TelephonyManager
    fun hasReceiveSmsPermission(): Boolean
    fun hasLocationPermission(): Boolean
    fun requestSmsAndLocationPermissions()
    fun requestSmsPermission()
    fun requestLocationPermission()
    fun showPermissionRationaleSnackbar()
    fun showPermissionRationaleDialog(okAction: () -> Unit)
    fun showLocationRationaleSnackbar(okAction: () -> Unit)
    fun openAppSettings()
    fun showErrorSnackbar()
    fun showFacebookImportedSnackbar()
    fun showGoogleImportedSnackbar()
    fun showRegisterFailedSnackbar()
    fun trackLegacyUser(legacyUser: LegacyUser)
    fun trackFacebookLoginStarted()
    fun trackGoogleLoginStarted()
    fun trackCountrySelected()
    fun trackFacebookLoginCancelled()
    fun trackFacebookLoginFailed()
    fun trackFirstOptIn(optedIn: Boolean)
    fun trackSecondOptIn(optedIn: Boolean)
    fun trackThirdOptIn(optedIn: Boolean)
}
