/*
 * An Android screen where the user enters a four-digit verification code, either by tapping an
 * on-screen keypad or through an SMS listener. The activity is a passive view: every tap, timer
 * tick, dialog answer and received code goes to the injected presenter. The presenter calls back
 * through the CodeValidationView methods to draw digits, run a countdown, show dialogs and
 * snackbars, record analytics and open the next screen. Injection must finish before the presenter
 * is attached and created, and startCountDown must run before hideLoading, because hideLoading
 * cancels the timer that startCountDown stores.
 */
package com.quavaro.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.view.MenuItem
import android.view.View
import android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.quavaro.R
import com.quavaro.app.analytics.AnalyticsTracker
import com.quavaro.presentation.codevalidation.CodeValidationPresenter
import com.quavaro.presentation.codevalidation.CodeValidationView
import com.quavaro.injection.component.ActivityInjectorComponent
import com.quavaro.util.AppComponent
import com.quavaro.util.SnackbarUtils
import com.quavaro.data.model.Device
import com.quavaro.passenger.v3.model.LegacyUser
import com.quavaro.v2.receiver.SMSReceiver
import com.quavaro.v2.view.activity.ActivityUtils
import com.quavaro.v2.view.activity.PickUpActivity
import com.quavaro.v2.view.activity.fragment.dialog.LoadingDialogFragment
import com.quavaro.v2.view.activity.fragment.dialog.MessageDialogFragment

import javax.inject.Inject

/**
 * Implements the presenter's view contract, receives SMS codes through SMSReceiver.CodeListener,
 * and gets answers from the message dialog through DialogListener.
 */
class CodeValidationActivity : BaseActivity(), CodeValidationView, SMSReceiver.CodeListener, MessageDialogFragment.DialogListener {

    @Inject
    lateinit var presenter: CodeValidationPresenter

    @Inject
    lateinit var device: Device

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    /**
     * Assigned only in startCountDown. Reading this lateinit field before that call throws, so
     * hideLoading relies on the presenter having started a countdown first.
     */
    private lateinit var countDownTimer: CountDownTimer
    /**
     * This instance only serves as a flag for whether the static listener registration is active.
     * The listener itself is set through the static SMSReceiver.setListener, and onDestroy nulls
     * this field after clearing it.
     */
    private var smsReceiver: SMSReceiver? = SMSReceiver()

    /**
     * Passed to the too-many-codes dialog and matched again in onDialogAction, so that dialog's
     * answer can be told apart from any other.
     */
    private val errorRequestCode: Int = 1

    /**
     * Each view is looked up on first access and cached. None may be touched before setContentView
     * in onCreate, since the lookup would find nothing and the cast would fail.
     */
    private val codeValidationLayout: LinearLayout by lazy { findViewById(R.id.code_validation_layout) as LinearLayout }
    private val backImageView: LinearLayout by lazy { findViewById(R.id.back_code_validation_layout) as LinearLayout }
    private val phoneTextView: TextView by lazy { findViewById(R.id.phone_code_validation_textview) as TextView }
    private val editPhoneTextView: TextView by lazy { findViewById(R.id.edit_phone_code_validation_textview) as TextView }
    private val codeNumberOneTextView: TextView by lazy { findViewById(R.id.number_1_code_validation_textview) as TextView }
    private val codeNumberTwoTextView: TextView by lazy { findViewById(R.id.number_2_code_validation_textview) as TextView }
    private val codeNumberThreeTextView: TextView by lazy { findViewById(R.id.number_3_code_validation_textview) as TextView }
    private val codeNumberFourTextView: TextView by lazy { findViewById(R.id.number_4_code_validation_textview) as TextView }
    /**
     * Background views for digit slots two to four; showCode colours them to show which slot is
     * next.
     */
    private val codeFieldTwoView: View by lazy { findViewById(R.id.code_field_2_code_validation_view) }
    private val codeFieldThreeView: View by lazy { findViewById(R.id.code_field_3_code_validation_view) }
    private val codeFieldFourView: View by lazy { findViewById(R.id.code_field_4_code_validation_view) }
    private val keyboardZeroButton: Button by lazy { findViewById(R.id.zero_code_validation_button) as Button }
    private val keyboardOneButton: Button by lazy { findViewById(R.id.one_code_validation_button) as Button }
    private val keyboardTwoButton: Button by lazy { findViewById(R.id.two_code_validation_button) as Button }
    private val keyboardThreeButton: Button by lazy { findViewById(R.id.three_code_validation_button) as Button }
    private val keyboardFourButton: Button by lazy { findViewById(R.id.four_code_validation_button) as Button }
    private val keyboardFiveButton: Button by lazy { findViewById(R.id.five_code_validation_button) as Button }
    private val keyboardSixButton: Button by lazy { findViewById(R.id.six_code_validation_button) as Button }
    private val keyboardSevenButton: Button by lazy { findViewById(R.id.seven_code_validation_button) as Button }
    private val keyboardEightButton: Button by lazy { findViewById(R.id.eight_code_validation_button) as Button }
    private val keyboardNineButton: Button by lazy { findViewById(R.id.nine_code_validation_button) as Button }
    private val keyboardDeleteButton: ImageView by lazy { findViewById(R.id.delete_code_validation_button) as ImageView }
    private val loadingViewGroup: RelativeLayout by lazy { findViewById(R.id.loading_code_validation_viewgroup) as RelativeLayout }
    private val loadingTextView: TextView by lazy { findViewById(R.id.loading_code_validation_textview) as TextView }
    private val callViewGroup: LinearLayout by lazy { findViewById(R.id.call_code_validation_viewgroup) as LinearLayout }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_code_validation)
        ActivityUtils.setupToolbar(this)
        // The code comes from the custom keypad, so the system keyboard is kept hidden.
        window.setSoftInputMode(SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        // Fills the three @Inject fields. This has to come before the presenter is used, because
        // the presenter is itself an injected lateinit field.
        ActivityInjectorComponent.builder().appComponent(AppComponent.from(application)).build().inject(this)
        presenter.attachView(this)
        // The intent extras can be null and are passed as they are; the presenter decides what to
        // do without them.
        presenter.onCreate(savedInstanceState, intent.extras)

        // Registers this activity so that a code read from an incoming SMS reaches onCodeReceived.
        if (smsReceiver != null) {
            SMSReceiver.setListener(this)
        }

        backImageView.setOnClickListener { presenter.onBackClicked() }
        editPhoneTextView.setOnClickListener { presenter.onEditPhoneClicked() }
        // Each button sends only its digit value. The presenter keeps the typed code and sends the
        // whole string back through showCode.
        keyboardZeroButton.setOnClickListener { presenter.onDigitClicked(0) }
        keyboardOneButton.setOnClickListener { presenter.onDigitClicked(1) }
        keyboardTwoButton.setOnClickListener { presenter.onDigitClicked(2) }
        keyboardThreeButton.setOnClickListener { presenter.onDigitClicked(3) }
        keyboardFourButton.setOnClickListener { presenter.onDigitClicked(4) }
        keyboardFiveButton.setOnClickListener { presenter.onDigitClicked(5) }
        keyboardSixButton.setOnClickListener { presenter.onDigitClicked(6) }
        keyboardSevenButton.setOnClickListener { presenter.onDigitClicked(7) }
        keyboardEightButton.setOnClickListener { presenter.onDigitClicked(8) }
        keyboardNineButton.setOnClickListener { presenter.onDigitClicked(9) }
        keyboardDeleteButton.setOnClickListener { presenter.onDeleteClicked() }
    }

    override fun onStop() {
        super.onStop()
        presenter.onStop()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clears the static listener so the receiver no longer points at a destroyed activity;
        // setting the field to null afterwards marks the registration as gone.
        if (smsReceiver != null) {
            SMSReceiver.setListener(null)
        }
        smsReceiver = null
    }

    override fun showPhoneNumber(phoneNumber: String) {
        phoneTextView.text = phoneNumber
    }

    /**
     * Each call replaces the stored timer with a new one, so only the most recent timer can be
     * cancelled by hideLoading.
     */
    override fun startCountDown(millisToEnd: Long, interval: Long) {
        countDownTimer = object : CountDownTimer(millisToEnd, interval) {
            override fun onTick(millisUntilFinished: Long) {
                // The remaining milliseconds go to the presenter, which turns them into text and
                // calls showTime.
                presenter.onCountDownTick(millisUntilFinished)
            }

            override fun onFinish() {
                presenter.onCountDownFinished()
            }
        }
        countDownTimer.start()
    }

    override fun showTime(time: String) {
        loadingTextView.text = time
    }

    override fun hideLoading() {
        // Cancels first so that no later onTick or onFinish reaches the presenter after the
        // loading area is hidden.
        countDownTimer.cancel()
        loadingViewGroup.visibility = View.GONE
    }

    /**
     * The click listener is set again on each call; a tap asks the presenter to request a phone
     * call.
     */
    override fun showResendButton() {
        resendView.visibility = View.VISIBLE
        resendView.setOnClickListener { presenter.onCallClicked() }
    }

    override fun showCheckingCodeDialog() {
        LoadingDialogFragment.show(supportFragmentManager, R.string.checkingCode)
    }

    override fun showTooManyInvalidCodesDialog() {
        // Uses errorRequestCode so that onDialogAction can send the confirmation back to the
        // presenter.
        MessageDialogFragment.show(this, R.string.error, R.string.tooManyInvalidCode, errorRequestCode, false, true)
    }

    override fun dismissCheckingCodeDialog() {
        LoadingDialogFragment.dismiss(supportFragmentManager)
    }

    /**
     * Request codes other than errorRequestCode are ignored.
     */
    override fun onDialogAction(requestCode: Int) {
        if (requestCode == errorRequestCode) {
            presenter.onTooManyInvalidCodesConfirmed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when {
            // The toolbar home arrow is handled exactly like the back view, so the presenter can
            // track the event and decide where to go.
            item?.itemId == android.R.id.home -> {
                presenter.onBackClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun openRegisterUserInfo() {
        startActivity(Intent(this, RegisterUserInfoActivity::class.java))
        // Finishing removes this screen, so pressing back on the next screen does not return to
        // code entry.
        finish()
    }

    override fun openRegisterCard() {
        startActivity(RegisterCardActivity.create(this))
        finish()
    }

    override fun requestResend() {
        presenter.onResendRequested()
    }

    override fun openNewPickUp() {
        startActivity(Intent(this, NewPickUpActivity::class.java))
        finish()
    }

    override fun openPickUp() {
        startActivity(PickUpActivity.createRegisterResultIntent(this, false))
        finish()
    }

    /**
     * Slot n shows code[n-1] or stays blank. For example, "27" fills slots one and two, colours
     * fields two and three light blue and leaves field four soft grey. Characters after the fourth
     * are ignored, and "" clears every slot and greys every field.
     */
    override fun showCode(code: String) {
        // A filled digit highlights the field of the digit after it
        var digit = if (code.length > 0) code[0].toString() else ""
        codeNumberOneTextView.text = digit
        setCodeFieldColor(codeFieldTwoView, digit)

        digit = if (code.length > 1) code[1].toString() else ""
        codeNumberTwoTextView.text = digit
        setCodeFieldColor(codeFieldThreeView, digit)

        digit = if (code.length > 2) code[2].toString() else ""
        codeNumberThreeTextView.text = digit
        setCodeFieldColor(codeFieldFourView, digit)

        digit = if (code.length > 3) code[3].toString() else ""
        codeNumberFourTextView.text = digit
    }

    private fun setCodeFieldColor(view: View, digit: String) {
        // An empty digit means the slot before this field is still blank, so the field stays grey.
        if (digit == "") {
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.soft_grey))
        } else {
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.light_blue))
        }
    }

    override fun showInvalidCodeSnackbar() {
        SnackbarUtils.showColored(
                Snackbar.make(snackbarAnchor, R.string.invalidCode, Snackbar.LENGTH_SHORT),
                R.color.alert_red, Color.WHITE)
    }

    override fun showRequestingCallSnackbar() {
        SnackbarUtils.showColored(
                Snackbar.make(snackbarAnchor, R.string.requestingPhoneCall, Snackbar.LENGTH_LONG),
                R.color.alert_green, Color.WHITE)
    }

    override fun showUnableToCallSnackbar() {
        SnackbarUtils.showColored(
                Snackbar.make(snackbarAnchor, R.string.unableToRequestPhoneCall, Snackbar.LENGTH_LONG),
                R.color.alert_red, Color.WHITE)
    }

    override fun trackCountDownTime(countDownTime: Long) {
        analyticsTracker.trackCountDownTime(countDownTime)
    }

    override fun trackUser(user: LegacyUser) {
        analyticsTracker.trackUser(user)
    }

    override fun trackPhoneCodeView() {
        analyticsTracker.trackPhoneCodeView()
    }

    override fun trackCodeResult(success: Boolean, nextView: Int?) {
        analyticsTracker.trackCodeResult(success, nextView)
    }

    override fun trackCodeError() {
        analyticsTracker.trackCodeError()
    }

    override fun trackBack() {
        analyticsTracker.trackBack()
    }

    override fun trackResend() {
        analyticsTracker.trackResend()
    }

    /**
     * A null code from the SMS listener is dropped and never reaches the presenter.
     */
    override fun onCodeReceived(code: String?) {
        if (code != null) {
            presenter.onCodeReceived(code)
        }
    }

    /**
     * Snackbars attach to the root code layout, and this getter reuses its lazily resolved view.
     */
    private val snackbarAnchor: LinearLayout
        get() = codeValidationLayout

    private val resendView: LinearLayout
        get() = callViewGroup
}
