/*
 * Splash-screen state that answers action 102 by reading the device's last known location on a
 * background thread and posting it to listeners as notification 202 through the controller.
 */
package com.quavaro.v2.controller.splash;

import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.quavaro.v2.UserApp;
import com.quavaro.v2.controller.AbstractControllerState;
import com.quavaro.v2.controller.Controller;

public class SplashState extends AbstractControllerState {

	public SplashState(Controller controller) {
		super(controller);
	}
	
	@Override
	public boolean execute(int action, Object data) {
		switch (action) {
		case 102:
			getStartLocation();
			return true;
		}
		
		return false;
	}

	private void getStartLocation() {
		Thread getLocationThread = new Thread(new Runnable() {
			public void run() {				
				sendLastLocationAvailable();
			}
		});
		getLocationThread.start();
	}
	
	private void sendLastLocationAvailable() {
		final Location location = getLastKnownLocation();
		controller.execute(new Runnable() {
			@Override
			public void run() {
				controller.notifyOutboxHandlers(202,
						location);
			}
		});
	}

	private Location getLastKnownLocation() {
	    LocationManager locationManager = (LocationManager) UserApp.getContext()
	            .getSystemService("location");
		Criteria criteria = new Criteria();
		// An empty Criteria with enabledOnly false picks the best provider even if it is disabled;
		// getLastKnownLocation may return null when that provider has no fix, and that null is
		// passed on to listeners.
		String provider = locationManager.getBestProvider(criteria, false);
		Location location = locationManager.getLastKnownLocation(provider);
		return location;
	}
	
	@Override
	public void dispose() {
		
	}

}
