/*
 * Reverse and forward geocoding through the public Google Maps geocode web API, used as a second
 * source beside the platform Geocoder. Each public method builds a request URL and fetches and
 * parses the JSON via getLocationInfo. It then maps each entry of "results" into an android
 * Address with getAddress. Entries without a street are skipped, and at most seven are kept. Any
 * parsing failure reaches the caller as an IOException.
 */
package com.quavaro.v2.util;

import android.location.Address;
import android.util.Log;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Geocoder2 {

    private static final String TAG = Geocoder2.class.getSimpleName();

    /**
     * Caps how many Address objects one response can yield, however many results the API sends.
     */
    private static final int MAX_ADDRESS_LIST_SIZE = 7;

    public static List<Address> getFromLocation(double latitude, double longitude) throws IOException {
        // The coordinates go in as Java's default double text, for example 40.4,-3.7, joined by a
        // comma.
        JSONObject jsonObject = getLocationInfo("https://maps.google.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude + "&sensor=true");
        try {
            return getAddressesList(jsonObject);
        } catch (Exception ex) {
            Log.w(TAG, "getFromLocation error", ex);
            throw new IOException("Could not get address list from location lat: '" + latitude + "' lng: '" + longitude
                    + "'");
        }
    }

    public static List<Address> getFromLocationName(String locationName) throws IOException {
        JSONObject jsonObject = getLocationInfo("https://maps.google.com/maps/api/geocode/json?address="
                + URLEncoder.encode(locationName, "UTF-8") + "&sensor=true");
        try {
            return getAddressesList(jsonObject);
        } catch (Exception ex) {
            Log.w(TAG, "getFromLocationName error", ex);
            throw new IOException("Could not get address list from location name: '" + locationName + "'");
        }

    }

    private static JSONObject getLocationInfo(String url) throws IOException {
        Log.d(TAG, "Geocoder 2 request: " + url);
        HttpGet httpGet = new HttpGet(url);
        // HttpClient does not automatically decompress GZIP content when specifying the
        // Accept-Encoding header manually
        httpGet.setHeader("Accept-Encoding", "gzip");
        HttpClient client = new DefaultHttpClient();

        String content;
        try {
            HttpResponse response = client.execute(httpGet);
            content = Streams.getContent(response);
        } finally {
            client.getConnectionManager().shutdown();
        }
        Log.d(TAG, "Geocoder2 response: " + content);
        // Starts as an empty object so that unparseable content is only logged here.
        // getAddressesList then fails on the missing "results", and the callers turn that into an
        // IOException.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(content);
        } catch (Exception e) {
            Log.e(TAG, "Could not access Google Maps API", e);
        }

        return jsonObject;
    }

    private static List<Address> getAddressesList(JSONObject jsonObject) throws Exception {
        Log.d(TAG, "getAddressesList");

        // A missing or non-array "results" throws here, which aborts the whole list rather than
        // one entry.
        JSONArray jsonArray = (JSONArray) jsonObject.get("results");
        List<Address> addressList = new ArrayList<Address>();

        // Stops at whichever comes first, the end of the results or seven built addresses. Null
        // addresses do not count toward the cap.
        for (int i = 0, length = jsonArray.length(); i < length && addressList.size() < MAX_ADDRESS_LIST_SIZE; i++) {
            JSONObject jsonResult = jsonArray.getJSONObject(i);
            Address address = getAddress(jsonResult);
            if (address != null) {
                addressList.add(address);
            }
        }

        return addressList;
    }

    private static Address getAddress(JSONObject jsonObject) {
        // geometry
        double lat = 0, lng = 0;
        String streetNumber = null, route = null, locality = null, establishment = null, administrativeArea = null, postalCode = null;

        // One try covers all parsing. A malformed component stops the scan, but fields already
        // found are kept and still used below.
        try {
            JSONObject geometryJsonObject = jsonObject.getJSONObject("geometry");
            JSONObject locationJsonObject = geometryJsonObject.getJSONObject("location");
            lat = locationJsonObject.getDouble("lat");
            lng = locationJsonObject.getDouble("lng");

            // address_components attribute
            JSONArray arrayAddressComponents = jsonObject.getJSONArray("address_components");

            for (int i = 0; i < arrayAddressComponents.length(); i++) {
                JSONObject addressComponent = arrayAddressComponents.getJSONObject(i);
                JSONArray types = addressComponent.getJSONArray("types");

                // One component can carry several types, so each type is checked against the same
                // long_name. A later component with the same type overwrites an earlier one.
                for (int index = 0; index < types.length(); index++) {
                    String type = types.getString(index);
                    String longName = addressComponent.getString("long_name");
                    if (type.equals("street_number")) {
                        streetNumber = longName;
                    } else if (type.equals("route")) {
                        route = longName;
                    } else if (type.equals("locality")) {
                        locality = longName;
                    } else if (type.equals("establishment")) {
                        establishment = longName;
                    } else if (type.startsWith("administrative_area")) {
                        administrativeArea = longName;
                    } else if (type.startsWith("postal_code")) {
                        postalCode = longName;
                    }
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "Could not parse json from Google Maps API", e);
        }

        // Without a route, an establishment written as name and number is split. For example "Main
        // Street, 12" gives route "Main Street" and number "12". Text with no comma or a
        // non-numeric second part is left alone.
        if (route == null && establishment != null) {
            String[] split = establishment.split(",");
            if (split.length == 2) {
                try {
                    int number = Integer.parseInt(split[1].trim());
                    route = split[0].trim();
                    streetNumber = String.valueOf(number);
                } catch (Exception e) {
                    Log.d(TAG, "Unexpected establishment format: " + establishment);
                }
            }
        }

        // The administrative area stands in for a missing locality, which also feeds the address
        // line.
        if (locality == null && administrativeArea != null) {
            locality = administrativeArea;
        }

        Address currentAddress = null;
        // Results that still have no route become null, and getAddressesList skips them.
        if (route != null) {
            currentAddress = new Address(Locale.getDefault());
            currentAddress.setLatitude(lat);
            currentAddress.setLongitude(lng);
            currentAddress.setThoroughfare(route);
            currentAddress.setFeatureName(streetNumber);
            currentAddress.setLocality(locality);
            currentAddress.setPostalCode(postalCode);

            // The line reads route, number, then locality when known, for example "Main Street,
            // 12, Madrid".
            StringBuilder addressLineBuilder = new StringBuilder(route).append(", ").append(streetNumber);
            if (locality != null) {
                addressLineBuilder.append(", ").append(locality);
            }
            currentAddress.setAddressLine(0, addressLineBuilder.toString());
        }

        return currentAddress;
    }

}
