/*
 * Second registration step: it collects a full name and email, typed by the user or taken from a
 * Facebook profile, and sends them through Register2Controller. onCreate prefills the email from
 * the device accounts and sends request 101 to load the stored user, whose reply 201 fills the
 * fields when a user exists. Both the form and the Facebook path submit a User with request 107.
 * Reply 212 moves on to Register3Activity and reply 213 shows an error toast. Back navigation
 * restarts Register1Activity and finishes this screen.
 */
package com.quavaro.v2.view.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.quavaro.R;
import com.quavaro.v2.UserApp;
import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.register.Register2Controller;
import com.quavaro.v2.model.User;
import com.quavaro.v2.util.AndroidUtils;
import com.quavaro.v2.util.PackageUtils;
import com.quavaro.v2.view.activity.ActivityUtils;
import com.quavaro.v2.view.activity.ControllerActivity;

import java.util.Arrays;
import java.util.List;

public class Register2Activity extends ControllerActivity implements
		View.OnClickListener {

	private final static String TAG = Register2Activity.class.getSimpleName();

	private Button buttonSubmitNameEmail;
	/**
	 * The user from reply 201, or null. submitNameEmail updates this same object, so values loaded
	 * with it stay in place, and it creates a new one only when nothing was loaded.
	 */
	private User user;
	private EditText editTextFullName;
	private EditText editTextEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(com.actionbarsherlock.view.Window.FEATURE_ACTION_BAR_OVERLAY);
		// The soft keyboard stays hidden on entry, so the form is seen first.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_register2);

		getSupportActionBar().setIcon(R.drawable.logosemi);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(0x00000000));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		ActivityUtils.setActionBarTitle(this,
				getString(R.string.yourTaxiIsClose), 22);

		buttonSubmitNameEmail = (Button) findViewById(R.id.buttonSubmitNameEmail);
		buttonSubmitNameEmail.setOnClickListener(this);

		Button buttonFacebook = (Button) findViewById(R.id.buttonFacebook);
		buttonFacebook.setOnClickListener(this);

		TextView textViewFacebookOr = (TextView) findViewById(R.id.textViewFacebookOr);

		// The Facebook button and its "or" label are shown together or hidden together, depending
		// on whether the Facebook app is present.
		if (PackageUtils.isFacebookAppPresent()) {
			buttonFacebook.setVisibility(View.VISIBLE);
			textViewFacebookOr.setVisibility(View.VISIBLE);
		} else {
			buttonFacebook.setVisibility(View.GONE);
			textViewFacebookOr.setVisibility(View.GONE);
		}

		editTextFullName = (EditText) findViewById(R.id.editTextFullName);
		editTextEmail = (EditText) findViewById(R.id.editTextEmail);

		// This is only an initial value. A stored user arriving in reply 201 overwrites it.
		String email = UserApp.getEmailFromAccounts();

		if (email != null) {
			editTextEmail.setText(email);
		}

		// load the stored user
		controller.execute(101);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Records this activity as the app's last activity, where the first step clears that
		// record.
		UserApp.setLastActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Passes the result on to the active Facebook session, so the login started by
		// openActiveSession can complete and run its status callback.
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		switch (item.getItemId()) {
		case android.R.id.home:
			doBack();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (Build.VERSION.SDK_INT < 5
				&& keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			doBack();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		doBack();
	}

	private void doBack() {
		Intent intent = new Intent(this, Register1Activity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean result = false;

		switch (msg.what) {
		case 201: // user loaded
			// If no stored user exists, obj is null and the fields keep their current text.
			user = (User) msg.obj;

			if (user != null) {
				editTextFullName.setText(user.getFullName());
				editTextEmail.setText(user.getEmail());
			}

			result = true;
			break;
		case 212: // user submitted
			Intent intent = new Intent(this, Register3Activity.class);
			startActivity(intent);
			finish();
			result = true;
			break;
		case 213: // submission failed
			Toast.makeText(this, R.string.error67TryAgain, Toast.LENGTH_SHORT)
					.show();
			result = true;
			break;
		}

		return result;
	}

	@Override
	protected Controller getController() {
		return new Register2Controller();
	}

	private void submitNameEmail() {
		String fullName = editTextFullName.getText().toString();
		String email = editTextEmail.getText().toString();

		// A name needs at least 3 characters. For example "Al" is rejected and "Ann" passes.
		if (fullName == null || fullName.length() < 3) {
			Toast.makeText(this, R.string.enterFullName, Toast.LENGTH_SHORT)
					.show();
		} else if (email == null || email.length() < 5 || !email.contains("@")
				|| !email.contains(".") || email.contains(" ")) {
			Toast.makeText(this, R.string.enterValidEmail, Toast.LENGTH_SHORT)
					.show();
		} else {
			if (user == null) {
				user = new User();
			}

			user.setFullName(fullName);
			user.setEmail(email);
			submitUser(user);
		}
	}

	private void submitUser(User user) {
		controller.execute(107, user);
	}

	@Override
	public void onClick(View v) {
		// Runs before either action, so the keyboard is dismissed whichever button was pressed.
		AndroidUtils.hideKeyboard(this, buttonSubmitNameEmail);

		switch (v.getId()) {
		case R.id.buttonSubmitNameEmail:
			submitNameEmail();
			break;
		case R.id.buttonFacebook:
			// Opens a new session asking for the email permission. The callback can fire on
			// several state changes, and only an opened session issues the asynchronous "me"
			// request.
			openActiveSession(this, true, new Session.StatusCallback() {

				@Override
				public void call(Session session, SessionState state,
						Exception exception) {
					if (session.isOpened()) {
						Request request = Request.newMeRequest(session,
								new Request.GraphUserCallback() {

									@Override
									public void onCompleted(GraphUser fbUser,
											Response response) {
										if (fbUser != null) {
											// Email is read from the raw profile map and may be
											// absent. The User then carries a null email, and the
											// length and format checks of submitNameEmail are not
											// applied on this path.
											Object emailObject = fbUser
													.asMap().get("email");
											String email = null;

											if (emailObject != null) {
												email = (String) emailObject;
											}

											// A fresh User is built here rather than the loaded
											// one, so only name, email and Facebook id are
											// submitted.
											User user = new User();
											user.setFullName(fbUser.getName());
											user.setEmail(email);
											user.setFacebookId(fbUser.getId());

											Log.d(TAG, "Nome: "
													+ fbUser.getName()
													+ ", email: " + email
													+ ", fbId: "
													+ fbUser.getId());

											submitUser(user);
										}
									}
								});

						request.executeAsync();
					}
				}
			}, Arrays.asList("email"));
		default:
		}
	}

	/**
	 * Always builds a new session. It opens it for reading when a cached token was loaded or login
	 * UI is allowed, and returns null otherwise. The click handler passes true, so the session is
	 * opened there, and it ignores the returned value.
	 */
	private static Session openActiveSession(Activity activity,
			boolean allowLoginUI, Session.StatusCallback callback,
			List<String> permissions) {
		Session session;

		Session.OpenRequest openRequest = new Session.OpenRequest(activity)
				.setPermissions(permissions).setCallback(callback);

		Session newSession = new Session.Builder(activity).build();

		// CREATED_TOKEN_LOADED means a cached token exists, so opening can succeed without showing
		// the login screen.
		if (SessionState.CREATED_TOKEN_LOADED.equals(newSession.getState())
				|| allowLoginUI) {
			Session.setActiveSession(newSession);
			session = newSession;
			session.openForRead(openRequest);
		} else {
			session = null;
		}

		return session;
	}

}
