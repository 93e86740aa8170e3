/*
 * Collects and submits the user's phone number during registration, then waits for SMS
 * verification. The selected Country drives the screen: onResume guesses it from the SIM, the
 * network or the locale; message 201 replaces it with the stored user's country; a typed dialing
 * code or CountrySelectionActivity can also set it. Each country change reinstalls the phone mask
 * through updateTextWatcher. Submitting validates the masked number, asks for confirmation and
 * sends it through the controller. Message 214 then starts a 60-second countdown, during which
 * Model user updates either open UserMainActivity or forward a received SMS code, and
 * Register4Activity follows if the countdown runs out.
 */
package com.quavaro.v2.view.activity.register;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.quavaro.R;
import com.quavaro.v2.UserApp;
import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.register.Register3Controller;
import com.quavaro.v2.model.Country;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.User;
import com.quavaro.v2.util.AndroidUtils;
import com.quavaro.v2.util.Countries;
import com.quavaro.v2.util.DialogArgumentUtil;
import com.quavaro.v2.util.Masks;
import com.quavaro.v2.util.Strings;
import com.quavaro.v2.view.activity.ActivityUtils;
import com.quavaro.v2.view.activity.ControllerActivity;
import com.quavaro.v2.view.activity.CountrySelectionActivity;
import com.quavaro.v2.view.activity.UserMainActivity;
import com.quavaro.v2.view.activity.dialog.Dialogs;
import com.quavaro.v2.view.activity.fragment.FragmentUtils;
import com.quavaro.v2.view.activity.fragment.dialogfragment.CustomConfirmDialog;
import com.quavaro.v2.view.activity.fragment.dialogfragment.CustomProgressDialog;

import java.util.Locale;

public class Register3Activity extends ControllerActivity implements View.OnClickListener, Model.ModelListener {

    private static final String TAG = Register3Activity.class.getSimpleName();

    private Button buttonSubmitPhoneNumber;
    private EditText editTextPhoneNumber, editTextCountryCode;
    private CustomProgressDialog progressDialog;
    private CountDownTimer countDownTimer;
    private Button countrySelector;
    /**
     * Currently selected country. It is null until one is detected, stored, chosen or matched from
     * a dialing code, and it is set back to null when a typed code matches no country. Submission
     * and updateTextWatcher need it to be non-null.
     */
    private Country country;
    /**
     * Phone mask listener now attached to editTextPhoneNumber, kept so the next country change can
     * remove it before adding another.
     */
    private TextWatcher watcher;

    /**
     * True only between showProgressAndStartCounting and dismissProgress; userUpdated ignores
     * every model update while it is false.
     */
    private volatile boolean waiting = false;

    private Dialogs dialogs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_register3);

        getSupportActionBar().setIcon(R.drawable.logosemi);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ActivityUtils.setActionBarTitle(this, getString(R.string.phoneValidation), 22);

        dialogs = new Dialogs(this);

        editTextPhoneNumber = (EditText) findViewById(R.id.editTextPhoneNumber);

        // The listener reads buttonSubmitPhoneNumber, which is assigned a few statements below;
        // this works because the callback can only run after onCreate has returned.
        editTextPhoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    buttonSubmitPhoneNumber.performClick();
                    handled = true;
                }
                return handled;
            }
        });

        buttonSubmitPhoneNumber = (Button) findViewById(R.id.buttonSubmitPhoneNumber);
        buttonSubmitPhoneNumber.setOnClickListener(this);

        countrySelector = (Button) findViewById(R.id.countrySelector);
        countrySelector.setOnClickListener(this);

        // Starting with no country
        countrySelector.setText(R.string.selectYourCountry);

        editTextCountryCode = (EditText) findViewById(R.id.editTextCountryPhoneCode);
        editTextCountryCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Empty text is ignored, so clearing the field keeps whatever country is already
                // selected.
                if (text.length() > 0) {
                    // Text without a leading plus is rewritten, so "55" becomes "+55" and "5+5"
                    // becomes "+55". The setText call re-enters this watcher with the new text,
                    // which then takes the lookup branch.
                    if (!text.startsWith("+")) {
                        String newText = "+" + text.replace("+", ""); // Avoid more than one "+"
                        editTextCountryCode.setText(newText);
                        editTextCountryCode.setSelection(newText.length());
                    } else if (country == null || !text.equals(country.getPhoneCode()) || !countrySelector.getText().toString()
                            .equals(country.getName())) {
                        // The lookup runs only when there is no country or when the field or the
                        // selector label disagrees with it. A country set in code (label first,
                        // then dialing code) is therefore kept rather than re-derived from its
                        // code.
                        country = Countries.getCountryByDDI(text);
                        if (country != null) {
                            countrySelector.setText(country.getName());
                            updateTextWatcher();
                        } else {
                            // The country is now null, so submitting is refused until a valid code
                            // is typed or a country is picked.
                            countrySelector.setText(R.string.invalidCountryCode);
                            editTextPhoneNumber.setHint("");
                        }
                    }
                }
            }
        });
        editTextCountryCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // Moving on from the code field is refused while no country is known; the
                    // action is still reported as handled, so focus stays on the code.
                    if (country == null) {
                        Toast.makeText(Register3Activity.this, R.string.selectYourCountry, Toast.LENGTH_LONG).show();
                    } else {
                        editTextPhoneNumber.requestFocus();
                    }
                    handled = true;
                }
                return handled;
            }
        });

        // Registered here and removed in onDestroy, so user updates reach onModelStateUpdated for
        // the whole life of the activity, including the SMS wait.
        Model.getInstance().addListener(this);

        // Request the current user
        controller.execute(101);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Detection only runs while no country is set, so resuming never overrides a country that
        // was detected, stored or chosen earlier.
        if (country == null) {
            TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            String localeCountry = mgr.getNetworkCountryIso();
            String simCountry = mgr.getSimCountryIso();

            Locale locale = Locale.getDefault();

            // The order is SIM country, then network country, then the default locale's country.
            // For example, an empty SIM value with a network value of "br" yields "br".
            String iso = (!Strings.isNullOrEmpty(simCountry)) ? simCountry : (!Strings.isNullOrEmpty(localeCountry)) ? localeCountry : locale.getCountry();

            country = Countries.getCountryByAlpha2(iso);

            if (country != null) {
                countrySelector.setText(country.getName());
                // The label is set before the dialing code, so the code field's watcher sees a
                // matching country and keeps it.
                editTextCountryCode.setText(country.getPhoneCode());

                updateTextWatcher();
            }
        }

        editTextPhoneNumber.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Model.getInstance().removeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UserApp.setLastActivity(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean returnValue = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                doBack();
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Take care of calling onBackPressed for pre-Eclair platforms.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Sends the Back key through doBack on platforms older than Eclair, which lack
            // onBackPressed.
            doBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // We just call our doBack.
        doBack();
    }

    private void doBack() {
        // Back always opens Register2Activity explicitly and finishes this screen instead of
        // relying on the back stack.
        startActivity(new Intent(this, Register2Activity.class));
        finish();
    }

    @Override
    public void onModelStateUpdated(int event, Object object) {
        switch (event) {
            case 2: // user updated
                userUpdated((User) object);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean returnValue = true;

        switch (msg.what) {
            case 201: // user info

                User user = (User) msg.obj;

                // Autofill data
                if (user != null && user.getPhoneNumber() != null) {
                    // Autofill only happens when the user already has a phone number. A stored
                    // alpha-3 country replaces the current one only if it resolves; otherwise the
                    // detected country stays.
                    String userCountryCode = user.getCountry();
                    if (!Strings.isNullOrEmpty(userCountryCode)) {
                        Country userCountry = Countries.getCountryByAlpha3(userCountryCode);
                        if (userCountry != null) {
                            country = userCountry;
                        }
                    }
                    if (country != null) {
                        countrySelector.setText(country.getName());
                        editTextCountryCode.setText(country.getPhoneCode());
                        updateTextWatcher();
                    }
                    // The number is set after the mask has been reinstalled for the final country,
                    // then the cursor is moved to its end.
                    editTextPhoneNumber.setText(user.getPhoneNumber());
                    Masks.setSelectionToEnd(editTextPhoneNumber);
                }

                break;

            case 214: // phone number accepted
                // The countdown dialog is shown before the checking dialog is dismissed, so a
                // progress dialog stays on screen across the switch.
                showProgressAndStartCounting();
                dialogs.dismissProgressDialog();
                break;

            case 215: // phone number check failed
                dialogs.dismissProgressDialog();
                Toast.makeText(this, R.string.errorTryAgain, Toast.LENGTH_SHORT).show();
                break;

            default:
                // Message codes not listed here are reported as unhandled.
                returnValue = false;
                break;
        }

        return returnValue;
    }

    private void updateTextWatcher() {
        // Removing the old watcher first keeps masks from stacking when the country changes
        // several times. Country must be non-null; each caller checks this before calling.
        if (watcher != null) {
            editTextPhoneNumber.removeTextChangedListener(watcher);
        }
        watcher = Masks.putPhoneNumberMask(editTextPhoneNumber, country.getAlpha2());
    }

    @Override
    protected Controller getController() {
        return new Register3Controller();
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if (v.equals(buttonSubmitPhoneNumber)) {

            // Without a country the number can be neither masked nor validated, so focus moves to
            // the dialing code field instead.
            if (country == null) {
                Toast.makeText(this, R.string.selectYourCountry, Toast.LENGTH_LONG).show();
                editTextCountryCode.requestFocus();
                return;
            }

            String alpha2 = country.getAlpha2();
            // The raw text is formatted for the selected country before validation.
            // showConfirmation formats it again from the field for display and submission.
            final String phoneNumber = Masks.formatNumber(editTextPhoneNumber.getText().toString(), alpha2);
            if (!Masks.isValid(phoneNumber, alpha2)) {
                Toast.makeText(this, R.string.fillNumberCorrectly, Toast.LENGTH_SHORT).show();
                editTextPhoneNumber.requestFocus();
            } else {
                AndroidUtils.hideKeyboard(this, buttonSubmitPhoneNumber);

                showConfirmation();
            }
        } else if (v.equals(countrySelector)) {
            final Intent intent = new Intent(this, CountrySelectionActivity.class);
            // Request code 1 is the one onActivityResult checks for.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                final Country country = (Country) data.getSerializableExtra("country");

                // A picked country is applied label first, then dialing code, so the code watcher
                // keeps it. The phone field is then cleared so the number is entered again under
                // the new mask.
                if (country != null) {
                    this.country = country;
                    countrySelector.setText(country.getName());
                    editTextCountryCode.setText(country.getPhoneCode());
                    updateTextWatcher();
                    editTextPhoneNumber.setText("");
                }
            }
        }
    }

    private void showConfirmation() {

        // The number is captured once here, so the number shown in the dialog is exactly the one
        // submitted, even if the field changes while the dialog is open.
        final String phoneNumber = Masks.formatNumber(editTextPhoneNumber.getText().toString(), country.getAlpha2());

        String title = getString(R.string.attention);
        String message = getString(R.string.willReceiveSMSinNumber, phoneNumber);

        CustomConfirmDialog dialog = new CustomConfirmDialog();
        dialog.setArguments(DialogArgumentUtil.getTitleAndMessageArgs(title, message));
        dialog.setPositiveButton(getString(R.string.doContinue), new CustomConfirmDialog.ButtonCallBack() {
            @Override
            public void onClick() {
                submitPhoneNumber(phoneNumber);
            }
        });
        // No callback is attached to the negative button, so choosing it never submits.
        dialog.setNegativeButton(getString(R.string.changeNumber), null);

        FragmentUtils.show(dialog, this, "submitPhoneDialog");
    }

    private void showProgressAndStartCounting() {

        // Set before the dialog and timer exist, so user updates arriving during the countdown are
        // acted on by userUpdated.
        waiting = true;

        progressDialog = new CustomProgressDialog();

        progressDialog.setArguments(DialogArgumentUtil.getTitleAndMessageArgs(R.string.wait, R.string.waitingSMS));
        progressDialog.setCancelable(false);

        // Runs sixty seconds in two-second ticks. Each tick shows millisUntilFinished / 2000, so
        // 58000 ms left displays 29.
        countDownTimer = new CountDownTimer(60000, 2000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        updateProgress(getString(R.string.waitingSMSWithCountdown, millisUntilFinished / 2000));
                    }

                    @Override
                    public void onFinish() {
                        // This is reached only if dismissProgress never cancelled the timer, which
                        // means no successful status arrived in time. The flow then moves to
                        // Register4Activity.
                        dismissProgress();
                        startActivity(new Intent(Register3Activity.this, Register4Activity.class));
                        finish();
                    }
                };

        FragmentUtils.show(progressDialog, this, "waitingSMSDialog");

        countDownTimer.start();
    }

    private void updateProgress(String message) {
        // Needs progressDialog to exist; only onTick calls it, after showProgressAndStartCounting
        // has created the dialog.
        progressDialog.setMessage(message);
    }

    private void dismissProgress() {
        // Clearing waiting first makes userUpdated ignore later updates. Cancelling the timer
        // stops onFinish from navigating after a success.
        waiting = false;
        progressDialog.dismissAllowingStateLoss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void submitPhoneNumber(String phoneNumber) {
        dialogs.showProgressDialog(getString(R.string.wait), getString(R.string.checkingPhoneNumber), 0);
        Log.d(TAG, "submitPhoneNumber phoneNumber: " + phoneNumber);
        // The controller receives the number as returned by Masks.getNumber for the formatted
        // text, together with the country's alpha-3 code.
        controller.execute(108, new String[]{Masks.getNumber(phoneNumber), country.getAlpha3()});
    }

    private void userUpdated(User user) {
        Log.d(TAG, "User updated.");
        if (user != null) {

            // Updates only matter during the countdown. Status 2 ends the wait and opens
            // UserMainActivity with a success extra; otherwise a user carrying an SMS code has it
            // passed to the controller.
            if (waiting) {
                if (user.getAuthenticationStatus() == 2) {
                    dismissProgress();
                    UserApp.setLastActivity(null);
                    Intent i = new Intent(Register3Activity.this, UserMainActivity.class);
                    i.putExtra("source", "register");
                    i.putExtra("registerStatus", "Success");
                    startActivity(i);
                    finish();
                } else if (user.getSmsCode() != null) {
                    Log.d(TAG, "User updated with sms code.");
                    // Validate the received code
                    controller.execute(109, user);
                }
            }

        }
    }
}
