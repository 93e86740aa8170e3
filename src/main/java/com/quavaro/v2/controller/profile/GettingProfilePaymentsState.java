/*
 * Transient state that loads the user's profile payments as soon as it is constructed, then hands
 * the controller back to the state it was given. A background thread requests the payments in the
 * app locale and parses each object in the "payments" array into a ProfilePayment. It always
 * publishes the list, possibly empty, to outbox handlers as 236 before calling
 * changeState(nextState). While it is active, it handles no actions.
 */
package com.quavaro.v2.controller.profile;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.quavaro.v2.UserApp;
import com.quavaro.v2.controller.AbstractControllerState;
import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.ControllerState;
import com.quavaro.v2.controller.Server;
import com.quavaro.v2.model.ProfilePayment;
import com.quavaro.v2.model.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GettingProfilePaymentsState extends AbstractControllerState {

	private static final String TAG = GettingProfilePaymentsState.class.getSimpleName();
	
	private final ControllerState nextState;
	private Thread currentThread;
	
	public GettingProfilePaymentsState(Controller controller, ControllerState nextState, User user) {
		super(controller);
		this.nextState = nextState;
		getProfilePayments(user);
	}

	@Override
	public boolean execute(int action, Object data) {
		// do nothing
		return false;
	}

	@Override
	public void dispose() {
		// do nothing
	}

	private void getProfilePayments(final User user) {
		if (currentThread != null) {
			currentThread.interrupt();
		}
		currentThread = new Thread(new Runnable() {
			@Override
			public void run() {
				List<ProfilePayment> profilePayments = new ArrayList<>();
				// A null user skips the request, so an empty list is still published and control
				// still returns to nextState.
				if (user != null) {
					try {
						java.util.Locale locale = UserApp.getLocale();
						String profilePaymentsJsonResponse = Server.getProfilePayments(user, locale);
						if (profilePaymentsJsonResponse != null && profilePaymentsJsonResponse.trim().length() > 0) {
							JSONObject jo = new JSONObject(profilePaymentsJsonResponse);
							JSONArray ja = jo.getJSONArray("payments");
							// optJSONObject returns null past the end of the array and for any
							// element that is not an object, so the loop stops at whichever comes
							// first.
							for (int i = 0; true; i++) {
								JSONObject pp = ja.optJSONObject(i);
								if (pp == null) break;
								profilePayments.add(new ProfilePayment(pp));
							}
						}
					} catch (Server.ServerException e) {
						// Server errors are only logged; any other failure, such as malformed
						// JSON, also goes to Crashlytics. Either way, the payments parsed before
						// the failure are still published.
						Log.w(TAG, e);
					} catch (Exception e) {
						Log.e(TAG, "Unexpected exception", e);
						Crashlytics.logException(e);
					}
				}
				controller.notifyOutboxHandlers(236, profilePayments);
				controller.changeState(nextState);
			}
		});
		currentThread.start();
	}
	
}
