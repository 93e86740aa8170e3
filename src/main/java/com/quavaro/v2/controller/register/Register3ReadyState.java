/*
 * Registration step that sends a phone number to the server to request an SMS code, and verifies a
 * submitted code. For action 108, a new thread stores the number and country on the model's user,
 * clears any old SMS code and saves the user. It then sends the request with the user's name,
 * email, facebook id, last known location and app locale, and reports 214 or 215 through
 * controller.execute. Action 109 hands a User to CodeVerifier, which sends no notification back
 * through this state.
 */
package com.quavaro.v2.controller.register;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.quavaro.v2.UserApp;
import com.quavaro.v2.controller.AbstractControllerState;
import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.ControllerGetUser;
import com.quavaro.v2.controller.Server;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.User;

public class Register3ReadyState extends AbstractControllerState {

	private static final String TAG = Register3ReadyState.class.getSimpleName();
	
	public Register3ReadyState(Controller controller) {
		super(controller);
	}

	@Override
	public boolean execute(int action, Object data) {
		boolean processed = true;
		switch (action) {
		// get user
		case 101:
			new ControllerGetUser(controller).getUser();
			break;

		// submit phone number
		case 108: {
			// data must be a String array holding the phone number at index 0 and the country code
			// at index 1.
			String[] arg = (String[]) data;
			String phone_number = arg[0];
			String country_code = arg[1];
			submitPhoneNumberRequestSMS(phone_number, country_code);
			break;
		}

		// submit sms code
		case 109:
			CodeVerifier.verify((User) data);
			break;

		default:
			processed = false;
			break;
		}
		return processed;
	}

	private void submitPhoneNumberRequestSMS(final String phoneNumber, final String country) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				User user = Model.getInstance().getUser();
				user.setPhoneNumber(phoneNumber);
				user.setCountry(country);
				// The user is saved with the new number and no SMS code before the request goes
				// out, so that saved state remains even if the request fails.
				user.setSmsCode(null);
				Model.saveUser(user);
				
				// Latitude and longitude stay 0.0 when no provider has a last known fix.
				double lat = 0d;
				double lng = 0d;
				Location location = getLastLocation();
				if (location != null) {
					lat = location.getLatitude();
					lng = location.getLongitude();
				}
				
				try {
					java.util.Locale locale = UserApp.getLocale();
					Server.requestSMS(country, phoneNumber, user.getFullName(), user.getEmail(), user.getFacebookId(), lat, lng, locale);
					onSMSRequestedOK();
				} catch (Exception e) {
					Log.e(TAG, "Could not request SMS", e);
					onSMSRequestFail();
				}
			}
		}).start();
	}

	private Location getLastLocation() {
		LocationManager locationManager = (LocationManager) UserApp.getContext().getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) return null;
		
		// Prefers the last GPS fix and falls back to the network provider; null means neither
		// provider has a fix or the service is unavailable.
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		return location;
	}
	
	private void onSMSRequestedOK() {
		controller.execute(new Runnable() {
			@Override
			public void run() {
				controller.notifyOutboxHandlers(214);
			}
		});
	}
	
	private void onSMSRequestFail() {
		controller.execute(new Runnable() {
			@Override
			public void run() {
				controller.notifyOutboxHandlers(215);
			}
		});
	}
	
	@Override
	public void dispose() {
		// do nothing
	}

	
}
