/*
 * Lets the user edit their full name and email. On every resume it sends request 127 to its
 * controller. Message 201 then delivers a user, which fills the fields and is stored for later
 * comparison. Saving validates both fields and sends them to the controller with a progress dialog
 * up; messages 212 and 213 then either close the screen or report a network error. Leaving by
 * back, up or the title compares the fields with the stored user and asks for confirmation only
 * when a valid change would be lost.
 */
package com.quavaro.v2.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.Session;
import com.quavaro.R;
import com.quavaro.v2.UserApp;
import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.profile.EditProfileController;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.User;
import com.quavaro.v2.util.DialogArgumentUtil;
import com.quavaro.v2.util.ImageLoader;
import com.quavaro.v2.util.Strings;
import com.quavaro.v2.view.activity.fragment.FragmentUtils;
import com.quavaro.v2.view.activity.fragment.dialogfragment.CustomConfirmDialog;
import com.quavaro.v2.view.activity.fragment.dialogfragment.CustomProgressDialog;

public class EditProfileActivity extends ControllerActivity implements UserSubmitter, Model.ModelListener {
    /**
     * Kept so the message handlers can dismiss the dialog that showProgress started. It is null
     * until the first save.
     */
    private CustomProgressDialog progressDialog;
    private EditText editTextFullName;
    private EditText editTextEmail;
    /**
     * The last user delivered by message 201. It is null until then, which lets doBack finish
     * without asking.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar bar;

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.setContentView(R.layout.activity_edit_profile);
        bar = this.getSupportActionBar();
        bar.setIcon(R.drawable.newchat);
        bar.setDisplayHomeAsUpEnabled(true);
        // Tapping the title acts like back, so it goes through the same unsaved-change check.
        ActivityUtils.setActionBarTitle(this, this.getString(R.string.editProfile), 22, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditProfileActivity.this.doBack();
            }
        });

        this.editTextFullName = (EditText) this.findViewById(R.id.editTextFullName);
        this.editTextEmail = (EditText) this.findViewById(R.id.editTextEmail);

        // When the device accounts give an email, the field is shown and prefilled with it.
        // userUpdated later overwrites or hides it based on the user's own email.
        String emailFromAccounts = UserApp.getEmailFromAccounts();
        if (emailFromAccounts != null) {
            editTextEmail.setVisibility(View.VISIBLE);
            editTextEmail.setText(emailFromAccounts);
        }

        // Paired with the removal in onDestroy, so model events reach this screen only between
        // create and destroy.
        Model.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Model.getInstance().removeListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = this.getSupportMenuInflater();
        menuInflater.inflate(R.menu.editprofileactivity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, not only on create.
        controller.execute(127);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to the active Facebook session.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean really_handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                doBack();
                really_handled = true;
                break;
            case R.id.action_saveProfile:
                submitNameEmail();
                really_handled = true;
                break;
            default:
                really_handled = super.onOptionsItemSelected(item);
                break;
        }
        return really_handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed exists only from API level 5 on. On older platforms the first back key
        // press is routed to doBack here instead.
        if (Build.VERSION.SDK_INT < 5
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            this.doBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        this.doBack();
    }

    /**
     * Finishes without asking in three cases: there is no user, both fields are invalid, or each
     * field is either invalid or equal to the stored value. Otherwise a valid change exists and
     * the confirm dialog is shown. Example: the name "Al" is too short and so ignored, and a new
     * valid email counts as a change, so the dialog appears.
     */
    private void doBack() {
        String fullName = editTextFullName.getText().toString();
        String email = editTextEmail.getText().toString();

        if (user == null ||
                (isInvalidFullName(fullName) && isInvalidEmail(email)) ||
                ((isInvalidFullName(fullName) || fullName.equals(user.getFullName())) &&
                        (isInvalidEmail(email) || email.equals(user.getEmail())))) {
            finish();
        } else {
            showConfirmation();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean really_handled = false;
        switch (msg.what) {
            // 201 carries the loaded user in msg.obj. Unknown codes fall through and return false.
            case 201:
                userUpdated((User) msg.obj);
                really_handled = true;
                break;
            // 212 ends a successful save: the progress dialog closes and the screen finishes.
            case 212:
                this.dismissProgress();
                finish();
                really_handled = true;
                break;
            // 213 ends a failed save. The screen stays open with its fields intact so the user can
            // try again.
            case 213:
                this.dismissProgress();
                Toast.makeText(this,
                        R.string.errorCheckYourInternet,
                        Toast.LENGTH_SHORT)
                        .show();
                really_handled = true;
                break;
        }
        return really_handled;
    }

    @Override
    protected Controller getController() {
        return new EditProfileController();
    }

    private void submitNameEmail() {
        String fullName = editTextFullName.getText().toString();
        String email = editTextEmail.getText().toString();

        // The name is checked first, so only the first failing field is reported.
        if (this.isInvalidFullName(fullName)) {
            Toast.makeText(this, R.string.enterFullName,
                    Toast.LENGTH_SHORT).show();
        } else if (this.isInvalidEmail(email)) {
            Toast.makeText(this, R.string.enterValidEmail,
                    Toast.LENGTH_SHORT).show();
        } else {
            this.submitUserChanges(fullName, email);
        }
    }

    /**
     * Example: "Al" is invalid, while any three characters, even three spaces, pass.
     */
    private boolean isInvalidFullName(String fullName) {
        return fullName == null || fullName.length() < 3;
    }

    private boolean isInvalidEmail(String email) {
        return email == null || email.length() < 5 || !email.contains("@")
                || !email.contains(".") || email.contains(" ");
    }

    @Override
    public void submitUserChanges(String fullName, String email) {
        // The progress dialog goes up before the request, so message 212 or 213 finds it to
        // dismiss.
        this.showProgress();
        controller.execute(128, new String[]{fullName, email});
    }

    private void showProgress() {
        // A new dialog is made on each submit, and only the latest is kept in progressDialog.
        this.progressDialog = new CustomProgressDialog();
        this.progressDialog.setArguments(DialogArgumentUtil.getTitleAndMessageArgs(
                R.string.wait, R.string.editProfile_saving));
        FragmentUtils.show(progressDialog, this, "progressDialog");
    }

    private void dismissProgress() {
        if (this.progressDialog != null) {
            // Allowing state loss lets the dismissal go through even if the result arrives after
            // the activity has saved its state.
            this.progressDialog.dismissAllowingStateLoss();
        }
    }

    private void showConfirmation() {
        CustomConfirmDialog confirmDialog = new CustomConfirmDialog();
        confirmDialog.setArguments(DialogArgumentUtil.getTitleAndMessageArgs(
                R.string.attention, R.string.editProfile_saveQuestion));
        // Yes submits the fields as they read at click time. No leaves without saving.
        confirmDialog.setPositiveButton(getString(R.string.yes), new CustomConfirmDialog.ButtonCallBack() {
            @Override
            public void onClick() {
                String fullName = editTextFullName.getText().toString();
                String email = editTextEmail.getText().toString();
                submitUserChanges(fullName, email);
            }
        });
        confirmDialog.setNegativeButton(getString(R.string.no), new CustomConfirmDialog.ButtonCallBack() {
            @Override
            public void onClick() {
                finish();
            }
        });
        FragmentUtils.show(confirmDialog, this, "submitUserEditDialog");
    }

    @Override
    public void onModelStateUpdated(int event, Object object) {
        switch (event) {
            case 2:
                // Event 2 passes its payload on to the controller as request 129.
                controller.execute(129, object);
                break;
        }
    }

    private void userUpdated(User user) {
        // Stored first so that doBack, called below when user is null, finishes at once.
        this.user = user;
        TextView textViewPhoneNumber = (TextView) this.findViewById(R.id.textPhoneNumber);

        if (user != null) {
            String fullName = user.getFullName();
            // An empty value hides the matching field rather than showing it blank.
            if (!Strings.isNullOrEmpty(fullName)) {
                this.editTextFullName.setText(fullName);
                this.editTextFullName.setVisibility(View.VISIBLE);
            } else {
                this.editTextFullName.setVisibility(View.GONE);
            }

            String email = user.getEmail();
            if (!Strings.isNullOrEmpty(email)) {
                this.editTextEmail.setText(email);
                this.editTextEmail.setVisibility(View.VISIBLE);
            } else {
                this.editTextEmail.setVisibility(View.GONE);
            }

            textViewPhoneNumber.setText(user.getPhoneNumber());
            String phonenumber = user.getPhoneNumber();
            if (!Strings.isNullOrEmpty(phonenumber)) {
                textViewPhoneNumber.setText(phonenumber);
                textViewPhoneNumber.setVisibility(View.VISIBLE);
            } else {
                textViewPhoneNumber.setVisibility(View.GONE);
            }

            // The avatar is loaded only for users with a non-blank Facebook id, with the
            // placeholder drawable passed to the loader.
            if (!Strings.isTrimmedNullOrEmpty(user.getFacebookId())) {
                ImageView imageViewSelectPhoto = (ImageView) this
                        .findViewById(R.id.imageViewSelectPhoto);
                new ImageLoader(imageViewSelectPhoto).load(user.getAvatarUrl(),
                        true, R.drawable.avatar_placeholder);
            }
        } else {
            this.editTextFullName.setVisibility(View.GONE);
            this.editTextEmail.setVisibility(View.GONE);
            textViewPhoneNumber.setVisibility(View.GONE);
            doBack();
        }
    }
}
