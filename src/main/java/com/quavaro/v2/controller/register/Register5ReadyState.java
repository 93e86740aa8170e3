/*
 * Registration step that asks the server to place a phone call to the number already stored on the
 * model's user. Action 110 starts a thread that clears the SMS code and saves the user. It then
 * sends the country, number, name, email, facebook id, last known location and app locale. The
 * result reaches outbox handlers as 216 or 217 through controller.execute.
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

public class Register5ReadyState extends AbstractControllerState {

	private static final String TAG = Register5ReadyState.class.getSimpleName();
	
	public Register5ReadyState(Controller controller) {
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

		// request phone call
		case 110:
			requestPhoneCall();
			break;

		default:
			processed = false;
			break;
		}
		return processed;
	}

	private void requestPhoneCall() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				User user = Model.getInstance().getUser();
				// The code is cleared and saved before the call is requested, so the saved user
				// has no code even if the request fails.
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
				
				// Only a ServerException leads to the 217 notification; any other exception thrown
				// in this block ends the worker thread without notifying.
				try {
					java.util.Locale locale = UserApp.getLocale();
					Server.requestPhoneCall(user.getCountry(), user.getPhoneNumber(), user.getFullName(), user.getEmail(), user.getFacebookId(), lat, lng, locale);
					onRequestPhoneCallOK();
				} catch (Server.ServerException e) {
					Log.e(TAG, "Could not request phone call", e);
					onRequestPhoneCallFail();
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
	
	private void onRequestPhoneCallOK() {
		controller.execute(new Runnable() {
			@Override
			public void run() {
				controller.notifyOutboxHandlers(216);
			}
		});
	}
	
	private void onRequestPhoneCallFail() {
		controller.execute(new Runnable() {
			@Override
			public void run() {
				controller.notifyOutboxHandlers(217);
			}
		});
	}

	@Override
	public void dispose() {
		// do nothing
	}
	
}
