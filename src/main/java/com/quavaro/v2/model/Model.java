package com.quavaro.v2.model;

import android.content.SharedPreferences;

import b.a.a_2;

import com.google.android.gms.maps.model.LatLng;
import com.quavaro.data.model.RideAddress;
import com.quavaro.passenger.v3.model.LegacyUser;
import com.quavaro.v2.model.dao.UserDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Process-wide singleton. It must be installed with setInstance before getInstance is called.
 */
public class Model {

    public static final int EVENT_PICKUP_INFO_CHANGED = 1;
    private static volatile Model instance = null;

    public static boolean isInitialized() {
        synchronized (Model.class) {
            return instance != null;
        }
    }

    /**
     * Throws instead of creating an instance. The volatile field makes the unlocked first check
     * see an instance set on another thread.
     */
    public static Model getInstance() {
        if (instance == null) {
            synchronized (Model.class) {
                if (instance == null) {
                    throw new IllegalStateException("Model is not initialized");
                }
            }
        }

        return instance;
    }

    /**
     * Can be set only once until clearInstance runs; a second call throws.
     */
    public static void setInstance(final Model instance) {
        synchronized (Model.class) {
            if (Model.instance != null) {
                throw new IllegalStateException("Model is already initialized");
            }

            Model.instance = instance;
        }
    }

    public static void clearInstance() {
        synchronized (Model.class) {
            instance = null;
        }
    }

    public interface ModelListener {
        void onModelStateUpdated(final int event, final Object data);
    }

    private final SharedPreferences prefs;
    /**
     * Synchronized list. The loop in fireModelStateUpdated takes its lock explicitly.
     */
    private final List<ModelListener> listeners = Collections.synchronizedList(new ArrayList<ModelListener>());

    private RideAddress pickUpAddress;

    private final UserDao userDao;
    private final String deviceUUID;

    private AddressInputInfo lastValidInputInfo;

    public Model(UserDao userDao, String deviceUUID, SharedPreferences prefs) {
        this.userDao = userDao;
        this.deviceUUID = deviceUUID;
        this.prefs = prefs;
    }

    public void setLastAddressInputInfo(final AddressInputInfo addressInfo) {
        this.lastValidInputInfo = addressInfo;
    }

    public AddressInputInfo getLastAddressInputInfo() {
        return lastValidInputInfo;
    }

    /**
     * Listeners receive an Object[] of address, center and showInBalloon. A null address still
     * fires the event but is not saved.
     */
    public void setPickUpAddress(final RideAddress pickUpAddress, final Boolean center, final Boolean showInBalloon) {
        this.pickUpAddress = pickUpAddress;
        if(pickUpAddress != null){
            saveLatLng(pickUpAddress);
        }
        fireModelStateUpdated(EVENT_PICKUP_INFO_CHANGED, new Object[]{pickUpAddress, center, showInBalloon});
    }

    public void setPickUpAddress(final RideAddress pickUpAddress){
        this.setPickUpAddress(pickUpAddress, false, false);
    }

    public RideAddress getPickUpAddress() {
        return pickUpAddress;
    }

    private void saveLatLng(final RideAddress address){
        SharedPreferences.Editor editor = prefs.edit();
        // Stored as integer microdegrees, e.g. -23.5505 becomes -23550500; digits past the sixth
        // decimal place are truncated.
        editor.putInt("lat", (int)(address.getLatitude() * 1E6));
        editor.putInt("lng", (int)(address.getLongitude() * 1E6));
        editor.apply();
    }

    public LatLng getSavedLatLng(){
        int lat = prefs.getInt("lat", 0);
        int lng = prefs.getInt("lng", 0);
        // Zero in either coordinate counts as nothing saved, so a point exactly on the equator or
        // prime meridian returns null.
        return lat != 0 && lng != 0? new LatLng(lat / 1E6, lng / 1E6) : null;
    }

    public LegacyUser saveUserProfile(final String name, final String email, final Boolean facebookVerified, final Boolean receiveNewsletter) {
        a_2.b("Saving legacyUser name and email. Name: '%s', email: '%s', hideNumber: '%s', optIn: '%s'", name, email, facebookVerified, receiveNewsletter);
        userDao.updateProfile(name, email, facebookVerified, receiveNewsletter);
        // The user is read back after the update, so the result reflects the stored state.
        final LegacyUser user = userDao.getUser();
        a_2.b("Saved." );
        return user;
    }

    /** Saves the user as the one row of the user table. */
    public static void saveUser(final User user) {
        getInstance().userDao.save(user);
    }

    public LegacyUser getUser() {
        return userDao.getUser();
    }

    public Long getUserId() {
        return userDao.getUserId();
    }

    public String getInstallationId() {
        return deviceUUID;
    }

    private void fireModelStateUpdated(final int event, final Object data) {
        a_2.b("Model event fired: %s", event);

        // Holding the list lock while iterating stops other threads from changing the list
        // mid-loop. Listeners run on the caller's thread.
        synchronized (listeners) {
            for (final ModelListener listener : listeners) {
                listener.onModelStateUpdated(event, data);
            }
        }
    }

    public void addListener(final ModelListener listener) {
        listeners.add(listener);
    }

    public void removeListener(final ModelListener listener) {
        listeners.remove(listener);
    }
}
