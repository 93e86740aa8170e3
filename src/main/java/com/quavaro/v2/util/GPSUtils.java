/*
 * Turns a map position into addresses, or an address text into candidate addresses, by retrying
 * two geocoders in turn. Each round first asks the platform Geocoder and then falls back to the
 * HTTP-based Geocoder2. If the round gives nothing usable, it sleeps and starts the next round.
 * The first acceptable list is returned. When all rounds fail, or the thread is interrupted, an
 * IOException is thrown. Both public methods block for network calls and sleeps, so they belong
 * off the UI thread.
 */
package com.quavaro.v2.util;

import android.location.Address;
import android.location.Geocoder;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.quavaro.v2.UserApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class GPSUtils {

    private static final String TAG = GPSUtils.class.getSimpleName();

    /**
     * Worst case is three rounds with a 2000 ms sleep after each, including the last, so about 6 s
     * of sleeping before the IOException, plus network time.
     */
    private static final int MAX_RETRY = 3;
    private static final int INTERVAL_BETWEEN_RETRIES = 2000;

    public static List<Address> getFromLocation(LatLng location) throws IOException {
        Log.d(TAG, "getFromLocation('" + location + "')");
        Geocoder geocoder = new Geocoder(UserApp.getContext(), Locale.getDefault());
        // The interrupt flag is read, not cleared, so the caller still sees it. SystemClock.sleep is
        // not cut short by an interrupt but leaves the flag set, so the next check stops the loop.
        for (int i = 0; i < MAX_RETRY && !Thread.currentThread().isInterrupted(); i++) {
            // Try with Geocoder
            try {
                // Any non-null list ends the search, even an empty one. Only a null result or an
                // IOException moves on to Geocoder2.
                List<Address> addresses = geocoder.getFromLocation(location.latitude, location.longitude, 3);
                if (null != addresses) {
                    log(addresses);
                    return addresses;
                }
            } catch (IOException ioex) {
                Log.e(TAG, "Could not get location from Geocoder", ioex);
            }

            // OK, no worries. Try with Geocoder2
            if (Thread.currentThread().isInterrupted()) {
                break;
            }
            try {
                List<Address> addresses = Geocoder2.getFromLocation(location.latitude, location.longitude);
                if (addresses != null) {
                    log(addresses);
                    return addresses;
                }
            } catch (IOException ioex) {
                Log.e(TAG, "Could not get location from Geocoder2", ioex);
            }

            if (Thread.currentThread().isInterrupted()) {
                break;
            }
            // This sleep does not end early on interrupt, but the flag it leaves set stops the
            // loop at the next check.
            SystemClock.sleep(INTERVAL_BETWEEN_RETRIES);
        }
        // No address available
        throw new IOException("Could not get address from location after " + MAX_RETRY + " attempts");
    }

    public static List<Address> getFromLocationName(String addressString) throws IOException {
        Geocoder geocoder = new Geocoder(UserApp.getContext());
        // Set when the platform Geocoder answered without an IOException but gave no address with
        // a locality or sub-admin area. That answer is taken as real, so an empty Geocoder2 result
        // is then returned instead of retried.
        boolean gotFromGeocoder = false;
        for (int i = 0; i < MAX_RETRY && !Thread.currentThread().isInterrupted(); i++) {
            Log.d(TAG, "getFromLocationName attempt " + (i + 1));

            // Try with Geocoder
            try {
                List<Address> addresses = geocoder.getFromLocationName(addressString, 10);
                if (null != addresses) {
                    log(addresses);
                    // Candidates without a city-level field are dropped. An empty filtered list
                    // falls through to Geocoder2 instead of being returned.
                    List<Address> filteredAddresses = filterResults(addresses);
                    if (!filteredAddresses.isEmpty()) {
                        return filteredAddresses;
                    }
                }
                gotFromGeocoder = true;
            } catch (IOException ioex) {
                Log.e(TAG, "Could not get location from Geocoder", ioex);
            }

            // OK, no worries. Try with Geocoder2
            if (Thread.currentThread().isInterrupted()) {
                break;
            }
            try {
                List<Address> addresses = Geocoder2.getFromLocationName(addressString);
                if (addresses != null) {
                    log(addresses);
                    List<Address> filteredAddresses = filterResults(addresses);
                    // Accept this result if it's available or if we already got the result from Geocoder
                    if (!filteredAddresses.isEmpty() || gotFromGeocoder) {
                        return filteredAddresses;
                    }
                }
            } catch (IOException ioex) {
                Log.e(TAG, "Could not get location from Geocoder2", ioex);
            }
            if (Thread.currentThread().isInterrupted()) {
                break;
            }
            SystemClock.sleep(INTERVAL_BETWEEN_RETRIES);
        }
        // No address available
        throw new IOException("Could not get address from location after " + MAX_RETRY + " attempts");
    }

    /**
     * Keeps an address when Strings.isTrimmedNullOrEmpty is false for its locality or for its
     * sub-admin area. Input order is kept.
     */
    private static List<Address> filterResults(List<Address> addresses) {
        List<Address> filteredAddresses = new ArrayList<Address>();
        for (Address address : addresses) {
            if ((!Strings.isTrimmedNullOrEmpty(address.getLocality())) || (!Strings.isTrimmedNullOrEmpty(address.getSubAdminArea()))) {
                filteredAddresses.add(address);
            }
        }
        return filteredAddresses;
    }

    private static void log(List<Address> addresses) {
        // The per-address dump is built only when debug logging is enabled for this tag.
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "returning " + addresses.size() + " addresses...");
            Iterator<Address> it = addresses.iterator();
            while (it.hasNext()) {
                Address address = it.next();
                Log.d(TAG, "address: " + address);
            }
        }
    }

}
