/*
 * Holds app-wide state behind one instance that is set once with setInstance and read with
 * getInstance, which throws until then. The instance keeps the pick-up RideAddress, mirrors its
 * coordinates into SharedPreferences, reads and writes the user through UserDao, and tells
 * registered ModelListeners about changes through an event number and a payload. Static fields
 * keep the v2 ride state (running job, driver, directions, positions and id maps of jobs and
 * drivers) under the class lock. Static helpers that fire events or touch the user call
 * getInstance, so the instance must be set first.
 */
package com.quavaro.v2.model;

import android.content.SharedPreferences;

import timber.log.Timber;

import com.google.android.gms.maps.model.LatLng;
import com.quavaro.data.model.RideAddress;
import com.quavaro.passenger.v3.model.LegacyUser;
import com.quavaro.v2.model.dao.UserDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Model {

    /**
     * The listeners of this event receive an Object[] of the address and the center and
     * showInBalloon flags.
     */
    public static final int EVENT_PICKUP_INFO_CHANGED = 1;
    /** The pick-up set as a PickUpInfo, apart from event 1, whose listeners read an Object[]. */
    public static final int EVENT_PICKUP_INFO_SET = 3;
    /**
     * volatile makes the unlocked read in getInstance see a value published by setInstance on
     * another thread.
     */
    private static volatile Model instance = null;

    public static boolean isInitialized() {
        synchronized (Model.class) {
            return instance != null;
        }
    }

    /**
     * The unlocked null check is the fast path. On null the field is read again under the lock,
     * and the method throws instead of creating, since only setInstance creates the instance.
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
     * A second call throws until clearInstance nulls the field. Passing null is accepted and
     * leaves the Model uninitialized.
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
     * The synchronized list lets listeners be added and removed from any thread, and its own lock
     * also guards iteration in fireModelStateUpdated.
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
     * A null address is stored too, but only a non-null one overwrites the saved coordinates, so
     * getSavedLatLng keeps returning the last non-null pick-up. Listeners are told either way.
     */
    public void setPickUpAddress(final RideAddress pickUpAddress, final Boolean center, final Boolean showInBalloon) {
        this.pickUpAddress = pickUpAddress;
        if(pickUpAddress != null){
            saveLatLng(pickUpAddress);
        }
        fireModelStateUpdated(EVENT_PICKUP_INFO_CHANGED, new Object[]{pickUpAddress, center, showInBalloon});
    }

    public void setPickUpAddress(final RideAddress pickUpAddress){
        // Both flags default to false and reach the listeners inside the event 1 array.
        this.setPickUpAddress(pickUpAddress, false, false);
    }

    public RideAddress getPickUpAddress() {
        return pickUpAddress;
    }

    private void saveLatLng(final RideAddress address){
        SharedPreferences.Editor editor = prefs.edit();
        // Degrees are stored as int millionths, truncated toward zero. For example, 52.3702157
        // becomes 52370215, and 180 degrees is 180000000, which fits well within an int.
        editor.putInt("lat", (int)(address.getLatitude() * 1E6));
        editor.putInt("lng", (int)(address.getLongitude() * 1E6));
        editor.apply();
    }

    public LatLng getSavedLatLng(){
        int lat = prefs.getInt("lat", 0);
        int lng = prefs.getInt("lng", 0);
        // Zero in either coordinate counts as nothing saved, so a point exactly on the equator or
        // the prime meridian also gives null. Stored values are divided back, so 52370215 gives
        // 52.370215.
        return lat != 0 && lng != 0? new LatLng(lat / 1E6, lng / 1E6) : null;
    }

    public LegacyUser saveUserProfile(final String name, final String email, final Boolean facebookVerified, final Boolean receiveNewsletter) {
        Timber.d("Saving legacyUser name and email. Name: '%s', email: '%s', hideNumber: '%s', optIn: '%s'", name, email, facebookVerified, receiveNewsletter);
        userDao.updateProfile(name, email, facebookVerified, receiveNewsletter);
        // The user is read back after the update, so the caller gets the stored state and not the
        // arguments.
        final LegacyUser user = userDao.getUser();
        Timber.d("Saved." );
        return user;
    }

    /** Saves the user as the one row of the user table and tells the listeners (event 2, user updated). */
    public static void saveUser(final User user) {
        getInstance().userDao.save(user);
        getInstance().fireModelStateUpdated(2, user);
    }

    /*
     * The state of the running v2 job, kept for the process as the v2 controllers read it.
     */
    private static TaxiJob runningJob;
    /**
     * Each static accessor below locks on Model.class, the same lock that isInitialized and
     * setInstance use.
     */
    private static Driver runningDriver;
    private static Directions runningDirections;
    private static DriverPosition driverPosition;
    private static PickUpInfo pickUpInfo;
    private static float lastPickUpSnapDistance;
    /**
     * HashMaps keyed by id are touched only inside synchronized static methods, which keeps them
     * consistent across threads.
     */
    private static final java.util.Map<Long, TaxiJob> jobs = new java.util.HashMap<>();
    private static final java.util.Map<Long, Driver> drivers = new java.util.HashMap<>();

    public static synchronized TaxiJob getRunningJob() { return runningJob; }
    public static synchronized void setRunningJob(final TaxiJob job) { runningJob = job; }
    public static synchronized Driver getRunningDriver() { return runningDriver; }
    public static synchronized void setRunningDriver(final Driver driver) { runningDriver = driver; }
    public static synchronized Directions getRunningDirections() { return runningDirections; }
    public static synchronized void setRunningDirections(final Directions directions) { runningDirections = directions; }
    public static synchronized DriverPosition getDriverPosition() { return driverPosition; }
    public static synchronized void setDriverPosition(final DriverPosition position) { driverPosition = position; }
    public static synchronized PickUpInfo getPickUpInfo() { return pickUpInfo; }
    public static synchronized void setPickUpInfo(final PickUpInfo info) { pickUpInfo = info; }
    public static synchronized float getLastPickUpSnapDistance() { return lastPickUpSnapDistance; }
    public static synchronized void setLastPickUpSnapDistance(final float distance) { lastPickUpSnapDistance = distance; }

    /** Sets the pick-up and tells the listeners that it changed. */
    public static void setPickUpInfoAndCheckDistance(final PickUpInfo info) {
        // The info is stored before getInstance runs, so with no Model set it is kept and the call
        // then throws. The event fires outside the class lock.
        setPickUpInfo(info);
        getInstance().fireModelStateUpdated(EVENT_PICKUP_INFO_SET, info);
    }

    public static synchronized void saveJob(final TaxiJob job) {
        // Null jobs and jobs without an id are skipped. A repeat id replaces the earlier job.
        if (job != null && job.getJobId() != null) jobs.put(job.getJobId(), job);
    }

    public static synchronized TaxiJob getTaxiJob(final Long jobId) { return jobs.get(jobId); }

    /** Keeps the job unless the saved one already ended; true when it was kept. */
    public static synchronized boolean updateJobIfNotEnded(final TaxiJob job) {
        // A null job gives false. A job whose saved copy is ENDED is refused, so saved job 7 being
        // ENDED makes any later job 7 return false. A job never saved is stored, though one with a
        // null id returns true while saveJob skips it.
        TaxiJob saved = job == null ? null : jobs.get(job.getJobId());
        if (job == null || (saved != null && saved.getJobStatus() == com.quavaro.passenger.v3.model.TaxiJob.Status.ENDED)) {
            return false;
        }
        saveJob(job);
        return true;
    }

    public static synchronized void saveDriver(final Driver driver) {
        // Null drivers are skipped. A repeat driver id replaces the earlier entry.
        if (driver != null) drivers.put(driver.getDriverId(), driver);
    }

    public static synchronized Driver getDriver(final Long driverId) { return drivers.get(driverId); }

    /** Saves the name and e-mail of the registered user, keeping the other profile fields. */
    public static LegacyUser saveUserNameEmail(final String name, final String email) {
        final LegacyUser user = getInstance().getUser();
        // With no stored user, hideNumber defaults to false and optIn to true. Otherwise both are
        // copied, so only the name and email change.
        final boolean hideNumber = user != null && user.getHideNumber();
        final boolean optIn = user == null || user.isOptIn();
        return getInstance().saveUserProfile(name, email, hideNumber, optIn);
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
        Timber.d("Model event fired: %s", event);

        synchronized (listeners) {
            // The loop runs over a copy, so a listener that adds or removes listeners during the
            // callback doesn't break the iteration. Callbacks run on the caller's thread while the
            // list lock is held.
            for (final ModelListener listener : new ArrayList<>(listeners)) {
                listener.onModelStateUpdated(event, data);
            }
        }
    }

    /**
     * Duplicates are allowed, so a listener added twice is called twice, and each remove takes out
     * one occurrence.
     */
    public void addListener(final ModelListener listener) {
        listeners.add(listener);
    }

    public void removeListener(final ModelListener listener) {
        listeners.remove(listener);
    }
}
