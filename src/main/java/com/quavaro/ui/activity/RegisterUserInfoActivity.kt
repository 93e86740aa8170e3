/*
 * Runs the registration form where a new user enters a name, email and phone number, acting as the
 * passive view of RegisterUserPresenter. Listeners send every text change, focus loss, clear-icon
 * tap and click to the presenter, and the presenter answers through the RegisterUserView methods:
 * it fills fields, shows errors, toggles the submit button, opens other screens or asks for
 * permissions. The fields can also be imported from a Facebook login followed by a Graph "me"
 * request, or from Google Sign-In. Those results return through onActivityResult and the SDK
 * callbacks and are handed back to the presenter. onCreate must inject and attach the presenter
 * before wiring listeners. buildGoogleClient must run before any Google call, and
 * requestFacebookPermissions creates the callbackManager that later Facebook results need.
 */
package com.quavaro.ui.activity

import android.Manifest.permission
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.design.widget.TextInputLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.content.res.AppCompatResources
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.quavaro.R
import com.quavaro.app.analytics.AnalyticsTracker
import com.quavaro.presentation.register.RegisterUserPresenter
import com.quavaro.presentation.register.RegisterUserView
import com.quavaro.di.component.InjectionComponentBuilder
import com.quavaro.util.AppComponent
import com.quavaro.core.LocationPermissions
import com.quavaro.util.SnackbarUtils
import com.quavaro.util.ViewUtils
import com.quavaro.data.model.Device
import com.quavaro.tracking.Tracker
import com.quavaro.passenger.v3.model.LegacyUser
import com.quavaro.ui.widget.listener.DrawableTouchListener
import com.quavaro.v2.utils.PhoneFormatter
import com.quavaro.v2.model.Country
import com.quavaro.v2.view.activity.CountrySelectionActivity
import com.quavaro.v2.view.activity.PickUpActivity
import com.quavaro.v2.view.activity.WebviewActivity
import com.quavaro.v2.view.activity.fragment.dialog.ProgressDialogFragment

import timber.log.Timber

import org.json.JSONObject

/**
 * Serves as its own Facebook login callback, Graph response callback, Google client failure
 * listener and presenter view, so every SDK result lands on a method of this class and is
 * forwarded to the presenter.
 */
class RegisterUserInfoActivity : BaseActivity(), FacebookCallback<LoginResult>,
    GraphRequest.GraphJSONObjectCallback, GoogleApiClient.OnConnectionFailedListener, RegisterUserView {
  /**
   * Each view is looked up on first access, so none may be touched before setContentView in
   * onCreate; the cast throws if the id is missing or has another type.
   */
  private val registerUserInfoLayout by lazy { findViewById(R.id.register_user_info_layout) as LinearLayout }
  private val backButton by lazy { findViewById(R.id.back_register_user_layout) as LinearLayout }
  private val facebookButton by lazy { findViewById(R.id.facebook_register_user_button) as Button }
  private val googleButton by lazy { findViewById(R.id.google_register_user_button) as Button }
  private val nameInputLayout by lazy { findViewById(R.id.name_input_layout) as TextInputLayout }
  private val nameEditText by lazy { findViewById(R.id.name_register_user_edittext) as EditText }
  private val emailInputLayout by lazy { findViewById(R.id.email_input_layout) as TextInputLayout }
  private val emailEditText by lazy { findViewById(R.id.email_register_user_edittext) as EditText }
  private val countrySelectorButton by lazy { findViewById(R.id.country_code_register_user_selector) as Button }
  private val phoneInputLayout by lazy { findViewById(R.id.phone_input_layout) as TextInputLayout }
  private val phoneEditText by lazy { findViewById(R.id.phone_register_user_edittext) as EditText }
  private val termsTextView by lazy { findViewById(R.id.terms_register_user_textview) as TextView }
  private val helpTextView by lazy { findViewById(R.id.help) as TextView }
  private val instructionsTextView
      by lazy { findViewById(R.id.bottom_instructions_register_user_textview) as TextView }
  /**
   * Set by the injection component in onCreate; reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  lateinit var presenter: RegisterUserPresenter
  /**
   * Stays null until requestFacebookPermissions runs, so activity results that arrive before any
   * Facebook login are dropped by the safe call in onActivityResult.
   */
  private var callbackManager: CallbackManager? = null
  private lateinit var googleApiClient: GoogleApiClient
  /**
   * Holds the formatter watcher now on the phone field so applyPhoneFormat can detach it before
   * attaching another; without that, two formatters would rewrite the same text.
   */
  private var phoneTextWatcher: TextWatcher? = null
  /**
   * Assigned only by showCheckingPhoneProgress; hideProgress dismisses through the fragment
   * manager rather than through this field.
   */
  private lateinit var progressDialog: ProgressDialogFragment
  lateinit var analyticsTracker: AnalyticsTracker
  /**
   * Handed to the presenter when the phone entry is finished with the keyboard action or submitted
   * with the button.
   */
  lateinit var device: Device
  lateinit var appSettings: Tracker

  /**
   * Reads all three fields as they are now, not just the one that changed, so validation always
   * judges the whole form.
   */
  private fun submitForm() {
    val name = nameEditText.text.toString()
    val email = emailEditText.text.toString()
    val phone = phoneEditText.text.toString()
    presenter.validateForm(name, email, phone)
  }

  /**
   * Request codes that tell results apart in onActivityResult and onRequestPermissionsResult; in
   * onActivityResult, any code other than country selection or Google sign-in is passed to the
   * Facebook callback manager.
   */
  private val REQUEST_RECEIVE_SMS = 1
  private val REQUEST_COUNTRY_SELECTION = 2
  private val REQUEST_GOOGLE_SIGN_IN = 3
  private val REQUEST_LOCATION = 4
  private val REQUEST_SMS_AND_LOCATION = 5

  companion object {
    // Offsets of the shake animation played on an invalid field
    private val SHAKE_OFFSETS = floatArrayOf(0f, 25f, -25f, 25f, -25f, 15f, -15f, 6f, -6f, 0f)
    /**
     * Builds a plain explicit intent with no extras, so presenter.initialize receives null extras
     * when the screen is started this way.
     */
    fun createIntent(context: Context) = Intent(context, RegisterUserInfoActivity::class.java)
  }

  /**
   * Inflates the layout, injects, attaches and initializes the presenter, then wires listeners.
   * Because the text watchers are added after initialize, text set while initialize runs does not
   * reach them.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_register_user_info)
    InjectionComponentBuilder.builder().appComponent(AppComponent.from(application)).build().inject(this)
    presenter.attachView(this)
    presenter.initialize(savedInstanceState, intent.extras)
    facebookButton.setCompoundDrawablesWithIntrinsicBounds(
        AppCompatResources.getDrawable(facebookButton.context, R.drawable.ic_icon_fb), null, null, null)
    googleButton.setCompoundDrawablesWithIntrinsicBounds(
        AppCompatResources.getDrawable(googleButton.context, R.drawable.googleg_standard_color_18), null, null, null)
    // Joins the label to the button's current text once; later showCountryCode calls change the
    // text but not this description.
    countrySelectorButton.contentDescription =
        getString(R.string.country_code) + " " + countrySelectorButton.text
    backButton.setOnClickListener { presenter.onBackClicked() }
    facebookButton.setOnClickListener { presenter.onFacebookClicked() }
    googleButton.setOnClickListener { presenter.onGoogleClicked() }
    nameEditText.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(editable: Editable?) {
      }

      override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
      }

      // On every keystroke the presenter first hears about the single field, then submitForm
      // revalidates the whole form.
      override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        presenter.onNameChanged(sequence.toString())
        submitForm()
      }
    })
    // Losing focus sends the final text so the presenter can judge the field once the user leaves
    // it.
    nameEditText.setOnFocusChangeListener { view, hasFocus ->
      if (!hasFocus) presenter.onNameFocusLost(nameEditText.text.toString())
    }
    // Returning true reports the touch on the field's drawable as handled; the presenter decides
    // whether the field is cleared.
    nameEditText.setOnTouchListener(object : DrawableTouchListener(nameEditText) {
      override fun onDrawableTouch(): Boolean {
        presenter.onNameClearClicked()
        return true
      }
    })
    emailEditText.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(editable: Editable?) {
      }

      override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        presenter.onEmailChanged(sequence.toString())
        submitForm()
      }
    })
    emailEditText.setOnFocusChangeListener { view, hasFocus ->
      if (!hasFocus) presenter.onEmailFocusLost(emailEditText.text.toString())
    }
    emailEditText.setOnTouchListener(object : DrawableTouchListener(emailEditText) {
      override fun onDrawableTouch(): Boolean {
        presenter.onEmailClearClicked()
        return true
      }
    })
    phoneEditText.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(editable: Editable?) {
      }

      override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        presenter.onPhoneChanged(sequence.toString())
        submitForm()
      }
    })
    phoneEditText.setOnFocusChangeListener { view, hasFocus ->
      if (!hasFocus) presenter.onPhoneFocusLost(phoneEditText.text.toString())
    }
    phoneEditText
        .setOnEditorActionListener(object : TextView.OnEditorActionListener {

          // Returning false leaves the event unconsumed, so the system's default handling of the
          // action still runs after onPhoneDone.
          override fun onEditorAction(
              editTextView: TextView?,
              actionId: Int,
              event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
              presenter.onPhoneDone(device)
            }
            return false
          }
        })
    phoneEditText.setOnTouchListener(object : DrawableTouchListener(phoneEditText) {
      override fun onDrawableTouch(): Boolean {
        presenter.onPhoneClearClicked()
        return true
      }
    })
    countrySelectorButton.setOnClickListener { presenter.onCountryCodeClicked() }
    termsTextView.setOnClickListener { presenter.onTermsClicked() }

    helpTextView.setOnClickListener { presenter.onHelpClicked() }

    instructionsTextView.setOnClickListener { presenter.onInstructionsClicked() }
  }

  /**
   * Routes results by request code: country selection, Google sign-in, and everything else to the
   * Facebook SDK.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == REQUEST_COUNTRY_SELECTION) {
      if (resultCode == RESULT_OK) {
        // A missing intent, a missing extra or a canceled result all leave the country unchanged;
        // an extra of another type would make the cast throw.
        val country = data?.getSerializableExtra("country") as Country?
        country?.let { presenter.onCountrySelected(it) }
      }
    } else if (requestCode == REQUEST_GOOGLE_SIGN_IN) {
      // On success the id, email and photo address may each be null and are passed on as null; a
      // null result object is ignored.
      val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
      result?.let {
        if (result.isSuccess) {
          val account = result.signInAccount
          val userId = account?.id
          val email = account?.email
          val profilePicUrl = account?.photoUrl?.let { it.toString() }
          presenter.onGoogleSignInSuccess(userId, email, profilePicUrl)
        } else {
          if (!result.isSuccess) presenter.onGoogleSignInFailed()
        }
      }
    } else {
      // callbackManager is null until a Facebook login starts, in which case the result is
      // discarded.
      callbackManager?.onActivityResult(requestCode, resultCode, data)
    }
  }

  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    // The toolbar's Up arrow is treated the same as the on-screen back control.
    if (item?.itemId == android.R.id.home) {
      presenter.onBackClicked()
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onSuccess(result: LoginResult?) {
    // A null login result is ignored without telling the presenter.
    result?.let { presenter.onFacebookLoginSuccess(it) }
  }

  override fun trackRegistrationStarted() {
    analyticsTracker.trackRegistrationStarted()
  }

  override fun trackPhoneEntered() {
    analyticsTracker.trackPhoneEntered()
  }

  override fun hideHelpText() {
    ViewUtils.hide(helpTextView)
  }

  override fun submitPhoneNumber() {
    presenter.submitPhoneNumber()
  }

  /**
   * finish() removes the registration screen so Back from the next screen does not return here.
   */
  override fun openNewPickUpScreen() {
    startActivity(Intent(this, NewPickUpActivity::class.java))
    finish()
  }

  override fun openPickUpScreen() {
    startActivity(Intent(this, PickUpActivity::class.java))
    finish()
  }

  /**
   * Null or empty values leave a field as it is instead of clearing it. Each setText fires that
   * field's watcher, so every filled field triggers its onXChanged call and a full submitForm.
   */
  override fun fillFields(userName: String?, email: String?, phoneNumber: String?) {
    val editableFactory = Editable.Factory.getInstance()
    if (!userName.isNullOrEmpty()) {
      nameEditText.setText(editableFactory.newEditable(userName))
    }
    if (!email.isNullOrEmpty()) {
      emailEditText.setText(editableFactory.newEditable(email))
    }
    if (!phoneNumber.isNullOrEmpty()) {
      phoneEditText.setText(editableFactory.newEditable(phoneNumber))
    }
  }

  /**
   * When any accessibility service is on, focus is not moved, leaving the screen reader's position
   * undisturbed.
   */
  override fun focusPhoneField() {
    val accessibilityManager = getSystemService(Context.ACCESSIBILITY_SERVICE)
        as AccessibilityManager
    if (!accessibilityManager.isEnabled) {
      phoneEditText.requestFocus()
    }
  }

  /**
   * Resize shrinks the window above the keyboard, while pan shifts the content instead; the
   * presenter chooses between them.
   */
  override fun setSoftInputAdjustResize() =
      window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

  override fun setSoftInputAdjustPan() =
      window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

  /**
   * Creates a new CallbackManager on every call and registers this activity with it. The login
   * result comes back through onActivityResult's last branch into onSuccess, onCancel or onError.
   */
  override fun requestFacebookPermissions(facebookPermissionsList: List<String>) {
    callbackManager = CallbackManager.Factory.create()
    callbackManager?.let {
      LoginManager.getInstance().registerCallback(it, this)
      LoginManager.getInstance().logInWithReadPermissions(this, facebookPermissionsList)
    }
  }

  /**
   * The fields string from the presenter selects which profile fields the Graph API returns; the
   * response arrives asynchronously in onCompleted.
   */
  override fun requestFacebookMe(loginResult: LoginResult, requestedData: String) {
    val request = GraphRequest.newMeRequest(loginResult.accessToken, this)
    val parameters = Bundle()
    parameters.putString("fields", requestedData)
    request.parameters = parameters
    request.executeAsync()
  }

  /**
   * The sign-in screen's result returns to onActivityResult under REQUEST_GOOGLE_SIGN_IN;
   * googleApiClient must already be built.
   */
  override fun startGoogleSignIn() {
    val signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient)
    startActivityForResult(signInIntent, REQUEST_GOOGLE_SIGN_IN)
  }

  override fun buildGoogleClient() {
    val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestEmail()
        .build()
    // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle and
    // reports failures to onConnectionFailed. It needs a FragmentActivity, which this screen is.
    // Because googleApiClient is lateinit, this must run before startGoogleSignIn or
    // getGoogleSignInResult.
    googleApiClient = GoogleApiClient.Builder(this)
        .enableAutoManage(this, this)
        .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
        .build()
  }

  /**
   * Returns a result only when silent sign-in finished at once, for example from a cached account;
   * a pending result is not waited on and null is returned.
   */
  override fun getGoogleSignInResult(): GoogleSignInResult? {
    val signInResult = Auth.GoogleSignInApi.silentSignIn(googleApiClient)
    signInResult?.let {
      if (signInResult.isDone) {
        return signInResult.get()
      }
    }
    return null
  }

  /**
   * Builds a fresh tinted icon on each call; SRC_IN recolors the icon's visible pixels to the grey
   * color. Showing places it at the end position with intrinsic bounds, while hiding removes all
   * four compound drawables of the field.
   */
  private fun setClearIconVisible(
      editText: EditText,
      needSet: Boolean) {
    val clearIcon = AppCompatResources.getDrawable(this, R.drawable.ic_clear_black)
    val iconColor = ContextCompat.getColor(this, R.color.grey_shape)
    clearIcon?.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
    if (needSet) {
      editText.setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null)
    } else {
      editText.setCompoundDrawables(null, null, null, null)
    }
  }

  override fun setNameClearIconVisible(needSet: Boolean) {
    setClearIconVisible(nameEditText, needSet)
  }

  override fun setEmailClearIconVisible(needSet: Boolean) {
    setClearIconVisible(emailEditText, needSet)
  }

  override fun setPhoneClearIconVisible(needSet: Boolean) {
    setClearIconVisible(phoneEditText, needSet)
  }

  /**
   * Looks up the submit button and sets it VISIBLE or GONE, returning it so the caller can chain
   * on it; yields null if the layout has no such view.
   */
  private fun findSubmitButton(shouldEnable: Boolean): View? =
      findViewById<View>(R.id.submit_register_user_button)
          ?.let {
            it.visibility = if (shouldEnable) View.VISIBLE else View.GONE
            it
          }

  override fun clearNameField() = nameEditText.text.clear()

  override fun clearEmailField() = emailEditText.text.clear()

  override fun clearPhoneField() = phoneEditText.text.clear()

  /**
   * The instructions text and the submit button are shown in turn, never both. The click listener
   * is set again each time the button is shown.
   */
  override fun setSubmitButtonVisible(shouldShow: Boolean) {
    if (shouldShow) {
      instructionsTextView.visibility = View.GONE
      findSubmitButton(true)?.setOnClickListener { presenter.onSubmitClicked(device) }
    } else {
      instructionsTextView.visibility = View.VISIBLE
      findSubmitButton(false)
    }
  }

  override fun openTermsOfUse() {
    // Sends the title resource and page address as extras read by the web view screen.
    val intent = Intent(this, WebviewActivity::class.java)
    intent.putExtra("titleResId", R.string.terms)
    intent.putExtra("url", "http://www.rideapp.example/termsbody.html")
    Timber.d("Going to terms of use")
    startActivity(intent)
  }

  override fun openHelp() =
      startActivity(HelpActivity.createIntent(this))

  override fun openCodeValidation() {
    val intent = Intent(this, CodeValidationActivity::class.java)
    Timber.d("Going to CodeValidationActivity")
    startActivity(intent)
  }

  /**
   * The chosen country comes back in onActivityResult under REQUEST_COUNTRY_SELECTION.
   */
  override fun openCountrySelection() {
    val intent = Intent(this, CountrySelectionActivity::class.java)
    Timber.d("Going to CountrySelectionActivity")
    startActivityForResult(intent, REQUEST_COUNTRY_SELECTION)
  }

  override fun showCountryCode(countryCode: String) {
    countrySelectorButton?.let { it.text = countryCode }
  }

  /**
   * The old watcher must be removed first, then the new country's watcher attached. reformat then
   * rewrites text already typed so it matches the new country's format at once.
   */
  override fun applyPhoneFormat(countryAlpha2: String) {
    phoneTextWatcher?.let { phoneEditText.removeTextChangedListener(it) }
    phoneTextWatcher = PhoneFormatter.attach(phoneEditText, countryAlpha2)
    PhoneFormatter.reformat(phoneEditText)
  }

  override fun showCheckingPhoneProgress() {
    progressDialog = ProgressDialogFragment.show(supportFragmentManager, R.string.checkingPhoneNumber)
  }

  override fun hideProgress() = ProgressDialogFragment.dismiss(supportFragmentManager)

  override fun setNameError(showWarning: Boolean) {
    // Passing false clears the message; passing true sets it and plays the shake on that field.
    nameInputLayout.error = if (showWarning) getString(R.string.invalidName) else null
    if (showWarning) ViewUtils.shake(nameEditText, SHAKE_OFFSETS.copyOf()).start()
  }

  override fun setEmailError(showWarning: Boolean) {
    emailInputLayout.error = if (showWarning) getString(R.string.invalidEmail) else null
    if (showWarning) ViewUtils.shake(emailEditText, SHAKE_OFFSETS.copyOf()).start()
  }

  override fun setPhoneError(showWarning: Boolean) {
    phoneInputLayout.error = if (showWarning) getString(R.string.invalidNumber) else null
    if (showWarning) ViewUtils.shake(phoneEditText, SHAKE_OFFSETS.copyOf()).start()
  }

  override fun getTelephonyManager(): TelephonyManager
      = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

  /**
   * Reports only whether RECEIVE_SMS is granted right now; it does not ask the user.
   */
  override fun hasReceiveSmsPermission() =
      ActivityCompat.checkSelfPermission(this, permission.RECEIVE_SMS) ==
          PackageManager.PERMISSION_GRANTED

  override fun hasLocationPermission() =
      ActivityCompat.checkSelfPermission(this, permission.ACCESS_FINE_LOCATION) ==
          PackageManager.PERMISSION_GRANTED

  /**
   * Asks for both permissions in one system dialog; the answer comes back under
   * REQUEST_SMS_AND_LOCATION.
   */
  override fun requestSmsAndLocationPermissions() {
    ActivityCompat.requestPermissions(this,
        arrayOf(permission.RECEIVE_SMS, permission.ACCESS_FINE_LOCATION),
        REQUEST_SMS_AND_LOCATION)
  }

  override fun requestSmsPermission() {
    ActivityCompat.requestPermissions(this,
        arrayOf(permission.RECEIVE_SMS),
        REQUEST_RECEIVE_SMS)
  }

  override fun requestLocationPermission() {
    ActivityCompat.requestPermissions(this,
        arrayOf(permission.ACCESS_FINE_LOCATION),
        REQUEST_LOCATION)
  }

  /**
   * Picks a presenter reaction per request. For the joint request, if location is granted, the SMS
   * rationale is shown only when the system says one is due. If location is denied, a rationale or
   * a final denial follows. Example: the user denies location and ticks "don't ask again", so
   * shouldShowRequestPermissionRationale returns false and onLocationPermissionDenied runs.
   */
  override fun onRequestPermissionsResult(
      requestCode: Int,
      permissions: Array<out String>,
      grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    if (requestCode == REQUEST_SMS_AND_LOCATION) {
      val hasLocationPermission = LocationPermissions
          .isGranted(permission.ACCESS_FINE_LOCATION, permissions, grantResults)
      if (hasLocationPermission) {
        val shouldShowExplanation =
            ActivityCompat.shouldShowRequestPermissionRationale(this, permission.RECEIVE_SMS)
        if (shouldShowExplanation) {
          presenter.onSmsPermissionRationaleNeeded()
        }
      } else if (ActivityCompat
          .shouldShowRequestPermissionRationale(this, permission.ACCESS_FINE_LOCATION)) {
        presenter.onLocationPermissionRationaleNeeded()
      } else {
        presenter.onLocationPermissionDenied()
      }
    } else if (requestCode == REQUEST_RECEIVE_SMS) {
      // The rationale check is true only after a plain denial, so a grant or a permanent denial
      // both end here with no presenter call.
      val shouldShowExplanation =
          ActivityCompat.shouldShowRequestPermissionRationale(this, permission.RECEIVE_SMS)
      if (shouldShowExplanation) {
        presenter.onSmsPermissionRationaleNeeded()
      }
    } else if (requestCode == REQUEST_LOCATION) {
      // A granted location permission needs no action; only a denial reaches the presenter.
      val hasLocationPermission = LocationPermissions
          .isGranted(permission.ACCESS_FINE_LOCATION, permissions, grantResults)
      if (!hasLocationPermission) {
        if (ActivityCompat
            .shouldShowRequestPermissionRationale(this, permission.ACCESS_FINE_LOCATION)) {
          presenter.onLocationPermissionRationaleNeeded()
        } else {
          presenter.onLocationPermissionDenied()
        }
      }
    }
  }

  /**
   * Shown for 5000 ms; tapping OK lets the presenter decide what to do next, such as asking again.
   */
  override fun showPermissionRationaleSnackbar() {
    Snackbar
        .make(registerUserInfoLayout, R.string.permission_receive_sms_rationale, 5000)
        .setAction(R.string.ok, { presenter.onSmsRationaleAccepted() })
        .show()
  }

  /**
   * The dialog cannot be canceled, so the user can leave it only through OK, which always runs
   * okAction.
   */
  override fun showPermissionRationaleDialog(okAction: () -> Unit) {
    AlertDialog.Builder(this)
        .setTitle(R.string.warning)
        .setMessage(R.string.permission_message)
        .setPositiveButton(R.string.ok) { dialog, which -> okAction() }
        .setCancelable(false)
        .create()
        .show()
  }

  /**
   * Stays on screen for 8000 ms; okAction runs only if the user taps OK before it hides.
   */
  override fun showLocationRationaleSnackbar(okAction: () -> Unit) {
    Snackbar
        .make(registerUserInfoLayout, R.string.allow_location_permission, 8000)
        .setAction(R.string.ok, { okAction() })
        .show()
  }

  override fun openAppSettings() = LocationPermissions.openAppSettings(this)

  /**
   * Short red snackbar for a general failure; the color and the last argument are applied by
   * SnackbarUtils.
   */
  override fun showErrorSnackbar() {
    SnackbarUtils
        .showColored(Snackbar
            .make(registerUserInfoLayout, R.string.errorTryAgain, Snackbar.LENGTH_SHORT),
            R.color.alert_red, -1)
  }

  /**
   * Green confirmation that Facebook data filled the form.
   */
  override fun showFacebookImportedSnackbar() {
    SnackbarUtils
        .showColored(Snackbar.make(registerUserInfoLayout, R.string.facebookInfoImported, Snackbar.LENGTH_LONG),
            R.color.alert_green, -1)

  }

  override fun showGoogleImportedSnackbar() {
    SnackbarUtils
        .showColored(Snackbar.make(registerUserInfoLayout, R.string.googleInfoImported, Snackbar.LENGTH_LONG),
            R.color.alert_green, -1)
  }

  override fun showRegisterFailedSnackbar() {
    SnackbarUtils
        .showColored(Snackbar.make(registerUserInfoLayout, R.string.unableToRegister, Snackbar.LENGTH_LONG),
            R.color.alert_red, -1)
  }

  /**
   * Facebook login cancel and error are passed straight to the presenter, which decides the
   * user-facing reaction.
   */
  override fun onCancel() = presenter.onFacebookLoginCancelled()

  override fun onError(exception: FacebookException?) = presenter.onFacebookLoginError()

  /**
   * A null JSON object is dropped without a presenter call, so the form stays as it was.
   */
  override fun onCompleted(jsonObject: JSONObject?, response: GraphResponse?) {
    jsonObject?.let { presenter.onFacebookUserDataLoaded(it) }
  }

  /**
   * Called by the auto-managed Google client when it cannot connect.
   */
  override fun onConnectionFailed(connectionResult: ConnectionResult) = presenter.onGoogleConnectionFailed()

  /**
   * These tracking methods pass each presenter event straight to the analytics tracker without
   * changing it.
   */
  override fun trackLegacyUser(legacyUser: LegacyUser) = analyticsTracker.trackLegacyUser(legacyUser)

  override fun trackFacebookLoginStarted() = analyticsTracker.trackFacebookLoginStarted()

  override fun trackGoogleLoginStarted() = analyticsTracker.trackGoogleLoginStarted()

  override fun trackCountrySelected() = analyticsTracker.trackCountrySelected()

  override fun trackFacebookLoginCancelled() = analyticsTracker.trackFacebookLoginCancelled()

  override fun trackFacebookLoginFailed() = analyticsTracker.trackFacebookLoginFailed()

  override fun trackFirstOptIn(optedIn: Boolean) = analyticsTracker.trackFirstOptIn(optedIn)

  override fun trackSecondOptIn(optedIn: Boolean) = analyticsTracker.trackSecondOptIn(optedIn)

  override fun trackThirdOptIn(optedIn: Boolean) = analyticsTracker.trackThirdOptIn(optedIn)
}
