/*
 * Answers the pick-up search screen on the presenter's worker thread, except for the nearby-places
 * call, which gets a thread of its own. Server answers arrive as JSON arrays and are turned field
 * by field into Place objects or platform Address objects. History rides are read from the local
 * JobHistory table and reduced to one place per address. Failures are answered with an empty array
 * or with 203, not with an exception.
 */
package com.quavaro.v2.presenter.places;

import android.content.Context;
import android.location.Address;
import android.text.TextUtils;

import com.quavaro.data.model.RideAddress;
import com.quavaro.passenger.v3.model.JobHistory;
import com.quavaro.v2.UserApp;
import com.quavaro.v2.controller.Server;
import com.quavaro.v2.model.AddressInputInfo;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.Place;
import com.quavaro.v2.model.dao.JobHistoryDao;
import com.quavaro.v2.presenter.Presenter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import util.logging.ErrorLogger;

/**
 * The pick-up search: 111 asks the API for the places near the pick-up address (212 with the
 * places; none on failure), 112 lists the recent pick-up places from the ride history (213), 105
 * looks a typed address up among the API's places, nearest to the pick-up first (202 with the
 * matches, 203 for none).
 */
public class DefaultPlacesPresenter extends Presenter {
    /**
     * At most 30 rides are read, so the list has at most 30 places, and fewer when rides repeat an
     * address.
     */
    private static final int HISTORY_SIZE = 30;

    private final Context context = UserApp.getContext();

    @Override
    protected void handleAction(int action, Object data) {
        switch (action) {
            case 111:
                // The API call retries for a while, so it does not hold up the other requests.
                final RideAddress origin = (RideAddress) data;
                // The worker is free again as soon as this thread starts, so several 111 requests
                // can run at the same time and their 212 answers may arrive in any order.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        publish(212, nearbyPlaces(origin));
                    }
                }).start();
                break;
            case 112:
                publish(213, recentPlaces());
                break;
            case 105:
                search((AddressInputInfo) data);
                break;
            default:
                break;
        }
    }

    private Place[] nearbyPlaces(RideAddress origin) {
        final List<Place> places = new ArrayList<>();
        try {
            final JSONArray json = new JSONArray(Server.getPlaces(origin.getLatitude(), origin.getLongitude()));
            for (int i = 0; i < json.length(); i++) {
                final JSONObject item = json.getJSONObject(i);
                final Place place = new Place();
                place.setName(item.getString("name"));
                // Address and number are optional; without them description stays null and number
                // stays 0.
                if (item.has("address")) {
                    place.setAddress(item.getString("address"));
                    place.setDescription(place.getAddress());
                }
                if (item.has("number")) {
                    place.setNumber(item.getInt("number"));
                }
                place.setLatitude(item.getDouble("latitude"));
                place.setLongitude(item.getDouble("longitude"));
                // City is not read from the answer; each place takes the origin's city.
                place.setCity(origin.getCity());
                place.setPlaceType(Place.PlaceType.FROM_SERVER);
                places.add(place);
            }
        } catch (Exception e) {
            ErrorLogger.warn(e, "Could not get the nearby places");
            // Places parsed before the error are dropped as well, so the screen gets either the
            // whole answer or an empty array.
            places.clear();
        }
        return places.toArray(new Place[0]);
    }

    /** One place per "address, number", newest ride first. */
    private Place[] recentPlaces() {
        final List<Place> places = new ArrayList<>();
        final Set<String> added = new HashSet<>();
        for (JobHistory ride : new JobHistoryDao(context).getHistory(HISTORY_SIZE)) {
            // The key decides duplicates: with no number it is just the address, for example "Main
            // St"; with number 12 it becomes "Main St, 12".
            final String addressAndNumber = TextUtils.isEmpty(ride.getNumber())
                    ? ride.getAddress() : ride.getAddress() + ", " + ride.getNumber();
            // Rides without an address are skipped, and so is any later ride whose key was already
            // added, because HashSet.add returns false for a repeat.
            if (ride.getAddress() == null || !added.add(addressAndNumber)) {
                continue;
            }
            final Place place = new Place();
            place.setName(addressAndNumber);
            place.setDescription(ride.getAdditionalInfo());
            place.setAddress(ride.getAddress());
            try {
                // A null, empty or non-numeric number such as "12A" ends up as 0.
                place.setNumber(Integer.parseInt(ride.getNumber()));
            } catch (NumberFormatException e) {
                place.setNumber(0);
            }
            place.setCity(ride.getCity());
            place.setPostalCode(ride.getPostalCode());
            place.setLatitude(ride.getOriginalLat());
            place.setLongitude(ride.getOriginalLng());
            place.setPlaceType(Place.PlaceType.HISTORY);
            places.add(place);
        }
        return places.toArray(new Place[0]);
    }

    private void search(AddressInputInfo input) {
        // Builds one query such as "Main St, 12, Centro, Springfield", leaving out a number of 0
        // and an empty neighborhood or city.
        final StringBuilder text = new StringBuilder(input.getAddress());
        if (input.getNumber() > 0) {
            text.append(", ").append(input.getNumber());
        }
        if (!TextUtils.isEmpty(input.getNeighborhood())) {
            text.append(", ").append(input.getNeighborhood());
        }
        if (!TextUtils.isEmpty(input.getCity())) {
            text.append(", ").append(input.getCity());
        }
        try {
            // Without a pick-up address, 0 is sent for both coordinates.
            final RideAddress pickUp = Model.isInitialized() ? Model.getInstance().getPickUpAddress() : null;
            final JSONArray places = new JSONArray(Server.getPlaces(text.toString(),
                    pickUp != null ? pickUp.getLatitude() : 0, pickUp != null ? pickUp.getLongitude() : 0));
            final List<Address> found = new ArrayList<>();
            for (int i = 0; i < places.length(); i++) {
                final JSONObject place = places.getJSONObject(i);
                final Address address = new Address(Locale.getDefault());
                address.setFeatureName(place.getString("name"));
                // optString gives an empty string, not null, when address or city is missing; name
                // and coordinates are required, and a missing one lands in the catch.
                address.setThoroughfare(place.optString("address"));
                address.setLocality(place.optString("city"));
                address.setLatitude(place.getDouble("latitude"));
                address.setLongitude(place.getDouble("longitude"));
                found.add(address);
            }
            if (found.isEmpty()) {
                // The typed input, not the query text, goes back with 203 both when nothing
                // matches and when the call fails, so the two cases look the same to the screen.
                publish(203, input);
            } else {
                publish(202, found);
            }
        } catch (Exception e) {
            ErrorLogger.warn(e, "Address search failed: %s", text);
            publish(203, input);
        }
    }
}
