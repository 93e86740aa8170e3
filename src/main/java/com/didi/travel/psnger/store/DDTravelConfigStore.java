package com.didi.travel.psnger.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.app.DIDIApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The order SDK's configuration as the ride pages read it: texts the server may configure (else
 * the app's own), the car level types, and small counters kept on the device.
 */
public final class DDTravelConfigStore {

    private static final DDTravelConfigStore INSTANCE = new DDTravelConfigStore();
    private static final String PREFS = "dd_travel_config";

    private final Map<String, String> mTexts = new HashMap<>();
    private final Map<String, Integer> mCarLevelTypes = new HashMap<>();

    private DDTravelConfigStore() {
    }

    public static DDTravelConfigStore getInstance() {
        return INSTANCE;
    }

    /** Keeps a text of the server's configuration ("carpool_seat_title", ...). */
    public synchronized void putText(String key, String value) {
        mTexts.put(key, value);
    }

    private synchronized String text(String key, String defaultValue) {
        String value = mTexts.get(key);
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    public String getCarpoolPassengerSeatTitle(String defaultValue) {
        return text("carpool_seat_title", defaultValue);
    }

    public String getCarpoolPassengerSeatSubTitle(String defaultValue) {
        return text("carpool_seat_sub_title", defaultValue);
    }

    public synchronized void putCarLevelType(String carLevel, int type) {
        mCarLevelTypes.put(carLevel, type);
    }

    /** The type of the car level (taxi, private car, ...); 0 when the configuration has none. */
    public synchronized int getCarLevelType(String carLevel) {
        Integer type = mCarLevelTypes.get(carLevel);
        return type == null ? 0 : type;
    }

    /** As above for a car level given as its number (the form's car level). */
    public int getCarLevelType(int carLevel) {
        return getCarLevelType(String.valueOf(carLevel));
    }

    private static SharedPreferences prefs() {
        return DIDIApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getIntValue(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public void setIntValue(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * The page where the passenger signs up the card payment (CPF), with where it was opened from
     * (2: home); empty when the server gave none.
     */
    public String getCpfAuthH5UrlWithSourceAdded(int source) {
        String url;
        synchronized (this) {
            url = mTexts.get("cpf_auth_h5_url");
        }
        if (url == null || url.isEmpty()) {
            return "";
        }
        return url + (url.contains("?") ? "&" : "?") + "source=" + source;
    }
}
