/*
 * Builds lists of suggested places for a controller from two sources. The first is a nearby lookup
 * through Server.getPlaces (action 120, reply 227). The second is local job history (action 121,
 * reply 228). Each lookup runs on a new background thread, builds Place objects and passes the
 * list to controller.execute for notifyOutboxHandlers. History places are de-duplicated by address
 * and number, then ordered by distance from the adjusted pin point. An exception inside either
 * lookup's try block produces an empty list.
 */
package com.quavaro.v2.controller.places;

import android.location.Location;
import android.util.Log;

import com.quavaro.v2.controller.AbstractControllerState;
import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.Server;
import com.quavaro.v2.model.JobHistory;
import com.quavaro.v2.model.PickUpInfo;
import com.quavaro.v2.model.Place;
import com.quavaro.v2.model.dao.JobHistoryDao;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlacesReadyState extends AbstractControllerState {

    private static final String TAG = PlacesReadyState.class.getSimpleName();

    public PlacesReadyState(Controller controller) {
        super(controller);
    }

    @Override
    public boolean execute(int action, Object data) {
        boolean acted = true;
        switch (action) {
            case 120:
                // Both actions cast data to PickUpInfo. A wrong type throws here on the calling
                // thread.
                getPlacesFoursquare((PickUpInfo) data);
                break;
            case 121:
                getPlacesHistory((PickUpInfo) data);
                break;
            default:
                acted = false;
        }
        return acted;
    }

    @Override
    public void dispose() {
    }

    private void getPlacesFoursquare(final PickUpInfo pickUpInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The search uses the original pin point, while sortPlaces measures from the
                // adjusted one.
                double latitude = pickUpInfo.getOriginalPinPoint().latitude;
                double longitude = pickUpInfo.getOriginalPinPoint().longitude;

                try {
                    String resultString = Server.getPlaces(latitude, longitude);

                    // The response must be a JSON array of objects. name, latitude and longitude
                    // are read unconditionally, so one missing field throws and the whole reply
                    // becomes an empty list.
                    JSONArray json = new JSONArray(resultString);
                    List<Place> places = new ArrayList<>();
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject item = json.getJSONObject(i);
                        Place place = new Place();
                        place.setName(item.getString("name"));
                        // The description starts as the bare address and becomes "address, number"
                        // only when both are present, for example "Main St" and 5 give "Main St,
                        // 5". A number without an address leaves the description unset.
                        if (item.has("address")) {
                            place.setAddress(item.getString("address"));
                            place.setDescription(place.getAddress());
                        }
                        if (item.has("number")) {
                            place.setNumber(item.getInt("number"));
                            if (place.getAddress() != null) {
                                place.setDescription(place.getAddress() + ", " + place.getNumber());
                            }
                        }
                        place.setLatitude(item.getDouble("latitude"));
                        place.setLongitude(item.getDouble("longitude"));
                        place.setPlaceType(Place.PlaceType.FOURSQUARE);
                        // City and postal code are copied from the pickup, not from the response,
                        // so every result carries the pickup's area.
                        place.setCity(pickUpInfo.getCity());
                        place.setPostalCode(pickUpInfo.getPostalCode());
                        places.add(place);
                    }
                    onPlacesReceived(places);
                }
                catch (Exception ex) {
                    Log.e(TAG, "Could not get places", ex);
                    onPlacesReceived(new ArrayList<Place>());
                }
            }
        }).start();
    }

    private void onPlacesReceived(final List<Place> places) {
        controller.execute(new Runnable() {
            @Override
            public void run() {
                controller.notifyOutboxHandlers(227, places);
            }
        });
    }

    private void getPlacesHistory(final PickUpInfo pickUpInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JobHistoryDao jobHistoryDao = new JobHistoryDao();
                    // Requests 30 history rows and converts them with JobHistory.fromRides before
                    // building places.
                    List<JobHistory> history = JobHistory.fromRides(jobHistoryDao.getHistory(30));
                    List<Place> places = new ArrayList<>();
                    Set<String> added = new HashSet<>();
                    for (JobHistory job : history) {
                        // The de-duplication key joins address and number, for example "Main St,
                        // 5". A later job with the same key is skipped, so the first occurrence
                        // supplies the coordinates and description.
                        String addressAndNumber = job.getAddress() + ", " + job.getNumber();
                        if (!added.contains(addressAndNumber)) {
                            added.add(addressAndNumber);
                            Place place = new Place();
                            place.setName(addressAndNumber);
                            place.setDescription(job.getAdditionalInfo());
                            place.setAddress(job.getAddress());
                            place.setNumber(job.getNumber());
                            place.setCity(job.getCity());
                            place.setPostalCode(job.getPostalCode());
                            // Adjusted coordinates are used here, matching the adjusted pin point
                            // that sortPlaces measures from.
                            place.setLatitude(job.getAdjustedLat());
                            place.setLongitude(job.getAdjustedLng());
                            place.setPlaceType(Place.PlaceType.HISTORY);
                            place.setSource(job);
                            places.add(place);
                        }
                    }
                    onPlacesHistoryReceived(sortPlaces(places, pickUpInfo));
                }
                catch (Exception ex) {
                    Log.e(TAG, "Could not get places", ex);
                    onPlacesHistoryReceived(new ArrayList<Place>());
                }
            }
        }).start();
    }

    private List<Place> sortPlaces(List<Place> places, final PickUpInfo pickUpInfo) {
        // A null pickUpInfo skips sorting and returns the places in history order.
        if (pickUpInfo != null) {
            double uLat = pickUpInfo.getAdjustedPinPoint().latitude;
            double uLng = pickUpInfo.getAdjustedPinPoint().longitude;


            Map<Place, Float> placesDistance = new HashMap<>();
            for (Place p : places) {
                double lat = p.getLatitude();
                double lng = p.getLongitude();

                float[] res = new float[1];
                // distanceBetween writes the distance in metres into res[0], which is why a
                // one-element array is enough.
                Location.distanceBetween(uLat, uLng, lat, lng, res);
                placesDistance.put(p, res[0]);
                Log.d(TAG, "Place " + p.getName() + ", distance: " + res[0]);
            }
            ValueComparator bvc =  new ValueComparator(placesDistance);
            // The TreeMap performs the sort: its comparator ranks places by stored distance, so
            // keySet iterates nearest first. For example, distances of 120, 40 and 40 metres put
            // both 40 m places first, then the 120 m place.
            TreeMap<Place,Float> sorted_map = new TreeMap<>(bvc);
            sorted_map.putAll(placesDistance);
            places = new ArrayList<>(sorted_map.keySet());
        }

        return places;
    }

    /**
     * Orders places by the distance stored for them in base.
     */
    class ValueComparator implements Comparator<Place> {

        final Map<Place, Float> base;
        public ValueComparator(Map<Place, Float> base) {
            this.base = base;
        }

        // Note: this comparator imposes orderings that are inconsistent with equals.
        @Override
        public int compare(Place a, Place b) {
            // Every compared place needs an entry in base, because a missing one unboxes null and
            // throws. Ties return -1, so sortPlaces only reads the keys back and never looks one
            // up.
            if (base.get(a) <= base.get(b)) {
                return -1;
            } else {
                return 1;
            } // returning 0 would merge keys
        }
    }

    private void onPlacesHistoryReceived(final List<Place> places) {
        controller.execute(new Runnable() {
            @Override
            public void run() {
                // Reply 228 differs from 227, so history suggestions and nearby places reach
                // listeners as separate notifications.
                controller.notifyOutboxHandlers(228, places);
            }
        });
    }

}
