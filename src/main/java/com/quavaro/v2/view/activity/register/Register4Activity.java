/*
 * Lets the user enter the verification code sent by SMS or phone call and reacts to the resulting
 * user updates. Typing at least four characters sends the code through the controller behind a
 * non-cancellable progress dialog; the waiting flag blocks more submissions until a result is
 * handled. Model user updates are posted to the main thread, where they count a failed attempt,
 * open UserMainActivity on success, or fill a received code into the field, which can submit it
 * through the same watcher. The "codeSentBy" intent extra decides whether the resend texts are
 * shown and where three failures lead.
 */
package com.quavaro.v2.view.activity.register;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.quavaro.R;
import com.quavaro.v2.UserApp;
import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.register.Register4Controller;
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
import com.quavaro.v2.view.activity.UserMainActivity;
import com.quavaro.v2.view.activity.fragment.FragmentUtils;
import com.quavaro.v2.view.activity.fragment.dialogfragment.CustomProgressDialog;

public class Register4Activity extends ControllerActivity implements View.OnClickListener, TextWatcher, Model.ModelListener {

    private static final String TAG = Register4Activity.class.getSimpleName();

    private EditText editTextSmsCode;
    private Button buttonEditPhoneNumber;
    private TextView textViewDidntReceiveSMS1, textViewDidntReceiveSMS2, textViewCodeInstructions;

    /**
     * Failed code checks since the last reset. It is reset in onCreate, onResume and tooManyFails,
     * and the third failure triggers tooManyFails.
     */
    private int attempts;
    /**
     * True while the code-check dialog is shown. It stops afterTextChanged from submitting again
     * and limits failure handling to a pending check.
     */
    private boolean waiting = false;

    private CustomProgressDialog progressDialog;

    /**
     * Created in onCreate, so it posts to the main thread; userUpdated uses it to change views
     * from model callbacks.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_register4);

        getSupportActionBar().setIcon(R.drawable.logosemi);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ActivityUtils.setActionBarTitle(this, getString(R.string.phoneValidation), 22);

        handler = new Handler();

        editTextSmsCode = (EditText) findViewById(R.id.editTextSmsCode);
        editTextSmsCode.addTextChangedListener(this);

        textViewDidntReceiveSMS1 = (TextView) findViewById(R.id.textViewDidntReceiveSMS1);
        textViewDidntReceiveSMS1.setOnClickListener(this);

        textViewDidntReceiveSMS2 = (TextView) findViewById(R.id.textViewDidntReceiveSMS2);
        // Underlined so it reads as a link; clicking it or the first resend text opens
        // Register5Activity.
        textViewDidntReceiveSMS2.setPaintFlags(textViewDidntReceiveSMS2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textViewDidntReceiveSMS2.setOnClickListener(this);

        textViewCodeInstructions = (TextView) findViewById(R.id.textViewCodeInstructions);

        buttonEditPhoneNumber = (Button) findViewById(R.id.buttonEditPhoneNumber);
        buttonEditPhoneNumber.setOnClickListener(this);

        Model.getInstance().addListener(this);

        attempts = 0;

        // Request the current user
        controller.execute(101);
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
    protected void onResume() {
        super.onResume();

        String codeSentBy = getIntent().getStringExtra("codeSentBy");

        // Attempts restart each time the screen resumes.
        attempts = 0;

        // "voice" hides both resend texts and shows call instructions; any other value, including
        // a missing extra, shows the SMS variant.
        if ("voice".equals(codeSentBy)) {
            textViewDidntReceiveSMS1.setVisibility(View.GONE);
            textViewDidntReceiveSMS2.setVisibility(View.GONE);
            textViewCodeInstructions.setText(R.string.willReceiveAccessCodeViaPhoneCall);
        } else {
            textViewDidntReceiveSMS1.setVisibility(View.VISIBLE);
            textViewDidntReceiveSMS2.setVisibility(View.VISIBLE);
            textViewCodeInstructions.setText(R.string.willReceiveAccessCodeViaSMS);
        }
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

    @Override
    public void onBackPressed() {
        // We just call our doBack.
        doBack();
    }

    private void doBack() {
        // Back opens the phone number screen explicitly and finishes this one.
        startActivity(new Intent(this, Register3Activity.class));
        finish();
    }

    private void showProgressDialog() {
        // Only one dialog exists at a time: a call while one is open does nothing, and waiting is
        // set only when a new dialog is shown.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog();
            progressDialog.setArguments(DialogArgumentUtil.getTitleAndMessageArgs(R.string.wait, R.string.checkingCode));
            progressDialog.setCancelable(false);
            FragmentUtils.show(progressDialog, this, "progressDialog");
            waiting = true;
        }
    }

    private void dismissProgressDialog() {
        // progressDialog must be non-null here. The only caller runs while waiting is true, and
        // showProgressDialog sets that flag only together with creating the dialog.
        waiting = false;
        progressDialog.dismissAllowingStateLoss();
        // Cleared so the next showProgressDialog creates a fresh dialog.
        progressDialog = null;
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 201: // user info
                // Edit button.
                User user = (User) msg.obj;

                if (user != null) {
                    String userCountryCode = user.getCountry();
                    // A missing country falls back to "BRA". If that alpha-3 code still resolves
                    // to nothing, formatNumber receives a null alpha-2.
                    if (Strings.isNullOrEmpty(userCountryCode)) {
                        userCountryCode = "BRA";
                    }
                    Country country = Countries.getCountryByAlpha3(userCountryCode);

                    buttonEditPhoneNumber.setText(getString(R.string.edit) + " "
                            + Masks.formatNumber(user.getPhoneNumber(), country == null ? null : country.getAlpha2()));
                }
                break;

            default:
                break;
        }

        // Returns false for every message, including 201 after it has been handled.
        return false;
    }

    @Override
    protected Controller getController() {
        return new Register4Controller();
    }

    @Override
    public void onClick(View v) {

        // The keyboard is hidden for any click, before routing by view id.
        AndroidUtils.hideKeyboard(this, buttonEditPhoneNumber);

        switch (v.getId()) {
            case R.id.buttonEditPhoneNumber:
                startActivity(new Intent(this, Register3Activity.class));
                finish();
                break;
            case R.id.textViewDidntReceiveSMS2:
            case R.id.textViewDidntReceiveSMS1:

                startActivity(new Intent(this, Register5Activity.class));
                finish();
                break;
            default:
                break;
        }
    }

    private void tooManyFails() {
        final String codeSentBy = getIntent().getStringExtra("codeSentBy");
        attempts = 0;
        // After three failures, a code delivered by voice ends registration in UserMainActivity
        // with registerStatus "Fail". Any other delivery moves on to Register5Activity.
        if ("voice".equals(codeSentBy)) {
            Intent i = new Intent(Register4Activity.this, UserMainActivity.class);
            i.putExtra("source", "register");
            i.putExtra("registerStatus", "Fail");
            startActivity(i);
            finish();
        } else {
            startActivity(new Intent(Register4Activity.this, Register5Activity.class));
            finish();
        }
    }

    private void userUpdated(final User user) {
        Log.d(TAG, "User updated");
        if (user != null) {

            // Views are changed only inside the posted Runnable, which runs on the main thread
            // that created handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    final int authStatus = user.getAuthenticationStatus();
                    switch (authStatus) {
                        case 1: // authentication not passed
                            // A failure status counts only while a check is pending, so repeated
                            // updates without a new submission add no attempts.
                            if (waiting) {
                                // Clearing the field re-enters afterTextChanged with an empty
                                // code, which submits nothing.
                                editTextSmsCode.setText("");

                                dismissProgressDialog();
                                Toast t = Toast.makeText(Register4Activity.this, R.string.invalidCode, Toast.LENGTH_SHORT);
                                t.setGravity(Gravity.CENTER, 0, 0);
                                t.show();

                                attempts++;

                                // For example, the third invalid code raises attempts to 3, and
                                // tooManyFails then leaves the screen.
                                if (attempts >= 3) {
                                    tooManyFails();
                                }
                            }
                            break;
                        case 2: // authentication passed
                            // Success navigates whether or not a check was pending.
                            Intent i = new Intent(Register4Activity.this, UserMainActivity.class);
                            i.putExtra("source", "register");
                            i.putExtra("registerStatus", "Success");
                            startActivity(i);
                            finish();
                            break;
                        default:
                            // For other statuses a received code is written into the field.
                            // afterTextChanged then submits it if it has at least four characters
                            // and no check is pending.
                            if (user.getSmsCode() != null) {
                                editTextSmsCode.setText(user.getSmsCode());
                            }
                            break;
                    }
                }
            });

        }
    }

    /*
     * (non-Javadoc)
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public void afterTextChanged(Editable s) {
        final String code = editTextSmsCode.getText().toString();
        // Reaching four characters triggers one submission. For example, a fifth character typed
        // while the dialog is up is ignored because waiting is true.
        if (code.length() >= 4) {
            // If smaller than 4 do nothing
            if (!waiting) {
                // The dialog is shown first, so waiting is already true when the controller call
                // starts and further text changes cannot submit again.
                showProgressDialog();
                controller.execute(109, code);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    /*
     * (non-Javadoc)
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do nothing
    }

    @Override
    public void onModelStateUpdated(int event, Object object) {
        switch (event) {
            case 2: // user updated
                userUpdated((User) object);
                break;
        }
    }
}
