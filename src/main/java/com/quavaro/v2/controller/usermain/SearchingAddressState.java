/*
 * Transient state that resolves a pickup address, either by reverse geocoding a map point or by
 * geocoding a typed address, then moves the controller to the state given at construction. Each
 * constructor starts its search at once on a new thread, held in a static field shared by all
 * instances, so a new search or dispose interrupts the previous one. Successful results are
 * written to the model; not-found, error and multiple-result outcomes are posted as notifications
 * 208, 206 and 207 before the state change. Action 104 cancels.
 */
package com.quavaro.v2.controller.usermain;

import android.location.Address;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.quavaro.v2.controller.AbstractControllerState;
import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.ControllerState;
import com.quavaro.v2.model.AddressInputInfo;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.PickUpInfo;
import com.quavaro.v2.util.GPSUtils;
import com.quavaro.v2.util.Strings;

import java.util.List;

public class SearchingAddressState extends AbstractControllerState {

	private final ControllerState nextState;
	
	private static final Object lock = new Object();
	private static final String TAG = SearchingAddressState.class.getSimpleName();
	/**
	 * Static, so it refers to the most recent search thread started by any instance.
	 */
	private static Thread currentThread = null;

	public SearchingAddressState(Controller controller, LatLng latLng,
			ControllerState nextState) {
		super(controller);
		this.nextState = nextState;
		search(latLng);
	}

	public SearchingAddressState(Controller controller, AddressInputInfo inputInfo,
			ControllerState nextState) {
		super(controller);
		this.nextState = nextState;
		search(inputInfo);
	}
	
	@Override
	public void dispose() {
		stopCurrentThreadIfRunning();
	}

	@Override
	public boolean execute(int action, Object data) {
		switch (action) {
		case 104:
			cancelSearch();
			return true;
		}
		
		return false;
	}

	private void cancelSearch() {
		Log.d(TAG, "cancelSearch");
		// The state change comes before the interrupt; a search finishing afterward finds its flag
		// set and skips its notification.
		controller.changeState(nextState);
		stopCurrentThreadIfRunning();
	}

	private void stopCurrentThreadIfRunning() {
		if (currentThread != null) {
			currentThread.interrupt();
		}
	}

	private void search(final LatLng latLng) {		
		Log.d(TAG, "search(point)");
		stopCurrentThreadIfRunning();
		synchronized (lock) {
			currentThread = new Thread(new Runnable() {
				public void run() {
					Log.d(TAG, "Searching for point: " + latLng);
					try {
						List<Address> addresses = GPSUtils
								.getFromLocation(latLng);

						Log.d(TAG, "Search OK, result size: "
								+ addresses.size());
						// An interrupted search is sent down the not-found path, which then sees
						// the flag, clears the pickup info and returns without notifying.
						if (addresses.isEmpty() || Thread.currentThread().isInterrupted()) {
							onSearchAddressNotFound(null);
						} else {	
							// Clears the stored typed input, since this pickup came from a map
							// point, and stores the distance between the tapped point and the
							// pickup's original pin point as the snap distance.
							Model.getInstance().setLastAddressInputInfo(null);
							PickUpInfo pickUpInfo = PickUpInfo
									.fromAddress(addresses.get(0));							
							Model.setPickUpInfo(pickUpInfo);
							Model.setLastPickUpSnapDistance(getDistance(latLng, pickUpInfo.getOriginalPinPoint()));
							controller.changeState(nextState);
						}
					} catch (Exception e) {
						Log.e(TAG, "Could not get addresses", e);
						onSearchAddressError(null);
					}
				}

				
			});
		}
		currentThread.start();
	}

	private float getDistance(LatLng latLng1, LatLng latLng2) {
		float[] results = new float[1];
		Location.distanceBetween(latLng1.latitude, latLng1.longitude, latLng2.latitude, latLng2.longitude, results);
		return results[0];
	}
	
	private void onSearchAddressError(final AddressInputInfo inputInfo) {
		Log.d(TAG, "Search error");
		Model.setPickUpInfo(null);		
		// Thread.interrupted also clears the flag; the pickup info is cleared even when the search
		// was cancelled.
		if (Thread.interrupted()) {
			return;
		}
		controller.execute(new Runnable() {
			@Override
			public void run() {
				controller.notifyOutboxHandlers(
						206,
						inputInfo);
				controller.changeState(nextState);
			}
		});
	}

	private void onSearchAddressNotFound(final AddressInputInfo inputInfo) {
		Log.d(TAG, "Search not found");
		Model.setPickUpInfo(null);		
		if (Thread.interrupted()) {
			return;
		}
		controller.execute(new Runnable() {
			@Override
			public void run() {
				controller.notifyOutboxHandlers(
						208,
						inputInfo);
				controller.changeState(nextState);
			}
		});
	}
	
	private void onSelectAddressResults(final List<Address> results) {		
		// Passes every candidate to listeners; no pickup info is set on this path.
		Log.d(TAG, "Search found " + results.size() + " results.");
		if (Thread.interrupted()) {
			return;
		}
		controller.execute(new Runnable() {
			@Override
			public void run() {
				controller.notifyOutboxHandlers(
						207,
						results);
				controller.changeState(nextState);
			}
		});
	}
	
	private void search(final AddressInputInfo inputInfo) {
		final String query = makeQuery(inputInfo);
		Log.d(TAG, "search('" + query + "')");
		stopCurrentThreadIfRunning();		
		synchronized (lock) {
			currentThread = new Thread(new Runnable() {
				public void run() {
					try {						
						Model.getInstance().setLastAddressInputInfo(inputInfo);
						
						Log.d(TAG, "Starting search address from string");
						List<Address> addresses = GPSUtils.getFromLocationName(query);
						
						// Typed searches have no tapped point, so the snap distance is reset to 0.
						Model.setLastPickUpSnapDistance(0f);
						
						
						if (addresses.isEmpty()) {
							onSearchAddressNotFound(inputInfo);
						} else if (addresses.size() == 1) {
							// A single match is taken directly, but only if no interrupt arrived
							// during geocoding.
							if (Thread.interrupted()) {
								return;
							}
							PickUpInfo pickUpInfo = PickUpInfo.fromAddress(addresses.get(0));
							// if this address has no number, use the one given by the user
							if (pickUpInfo.getNumber() == 0) {
								pickUpInfo.setNumber(inputInfo.getNumber());
							}	
							Model.setPickUpInfoAndCheckDistance(pickUpInfo);
							controller.changeState(nextState);
						} else {	
							onSelectAddressResults(addresses);
						}						
					} catch (Exception e) {
						Log.e(TAG, "Could not get addresses", e);
						onSearchAddressError(inputInfo);
					}
				}
			});
		}
		
		currentThread.start();
	}
	
	
	/**
	 * Joins the address and number, then adds the neighborhood and city only when not blank, all
	 * separated by commas. Example: address Elm Street, number 12, a blank neighborhood and city
	 * Springfield give Elm Street, 12, Springfield.
	 */
	private String makeQuery(final AddressInputInfo inputInfo) {
		StringBuilder newAddressBuilder = new StringBuilder()
				.append(inputInfo.getAddress()).append(", ")
				.append(inputInfo.getNumber());
		
		String neighborhood = inputInfo.getNeighborhood();
		if (!Strings.isTrimmedNullOrEmpty(neighborhood)) {
			newAddressBuilder.append(", ").append(neighborhood);
		}
		
		String city = inputInfo.getCity();
		if (!Strings.isTrimmedNullOrEmpty(city)) {
			newAddressBuilder.append(", ").append(city);
		}

		String query = newAddressBuilder.toString();
		return query;
	}
	
}
