/*
 * Carries one fix into the fusion engine, built either from an Android Location or from a
 * dead-reckoning DidiVDRLocation. Only the second constructor fills the VDR extras. After the
 * first, they keep their defaults, -1 or 361 for the bearing, recall state and angle differences.
 * toLocation turns the fix back into an Android Location. It keeps only position, motion, time and
 * a provider name, so the VDR extras do not survive that trip. A few fields (provider, VDR
 * bearing, recall state, angle differences, extra VDR fix) can be changed later through setters.
 */
package com.didi.flp.data_structure;

import android.location.Location;

import com.didi.vdr.entity.DidiVDRLocation;

/**
 * A fix as the fusion engine takes it: position in WGS-84 degrees, motion, and the dead-reckoning
 * (VDR) extras when a VDR fix is behind it. Providers: 1 GPS, 2 VDR, 4 a VDR fix judged bad.
 */
public class InternalLocation {

    /**
     * Neither constructor produces code 4. It appears only through setProvider.
     */
    public static final int PROVIDER_GPS = 1;
    public static final int PROVIDER_VDR = 2;
    public static final int PROVIDER_BAD = 4;

    private double latitude;
    private double longitude;
    private double altitude;
    private float speed;
    private float bearing;
    private float accuracy;
    private long timestamp;
    private int provider = PROVIDER_GPS;
    /**
     * -1 means no VDR bearing. GPSInternalWrapper treats a value of 0 or more as present and sets
     * isVdrAngle from that.
     */
    private float vdrBearing = -1;
    private float vdrBearingConfidence;
    private int vdrBearingSrc;
    private int staticStatus = -1;
    private int vdrRecallState = -1;
    /**
     * 361 is above any real angle and stays until a VDR fix supplies a difference.
     * GPSInternalWrapper copies this value only for recall states 0, 2 and 3.
     */
    private float vdrAngleDiff = 361f;
    private float vdrAngleDiffThree = 361f;
    private float vdrAllSceneConfidence4Use;
    private int isElevated;
    private float eleConfidence;
    private float relativeAltitude;
    private DidiVDRLocation extraVdrPos;

    /**
     * location must be non-null. Any provider name other than "gps" maps to VDR, so a Location
     * named "network" becomes code 2.
     */
    public InternalLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        altitude = location.getAltitude();
        speed = location.getSpeed();
        bearing = location.getBearing();
        accuracy = location.getAccuracy();
        // Milliseconds, as Android's Location.getTime returns them.
        timestamp = location.getTime();
        provider = "gps".equals(location.getProvider()) ? PROVIDER_GPS : PROVIDER_VDR;
    }

    /** A dead-reckoning fix: VDR-sourced ones (2, 4) count as VDR, others as GPS. */
    public InternalLocation(DidiVDRLocation vdr) {
        // The pos array is read in the order longitude, latitude, altitude, the reverse of the
        // first two fields here.
        longitude = vdr.pos[0];
        latitude = vdr.pos[1];
        altitude = vdr.pos[2];
        // Only the first entry of posa and of a is used, as accuracy and bearing.
        accuracy = vdr.posa[0];
        speed = vdr.s;
        bearing = vdr.a[0];
        timestamp = vdr.ts;
        provider = vdr.src == 2 || vdr.src == 4 ? PROVIDER_VDR : PROVIDER_GPS;
        vdrBearing = vdr.vdr_bearing;
        vdrBearingConfidence = vdr.vdr_bearing_confidence;
        staticStatus = vdr.staticStatus;
        vdrRecallState = vdr.vdr_recall_state;
        vdrAngleDiff = vdr.vdr_angle_diff;
        vdrAllSceneConfidence4Use = vdr.confidence4Use;
        // getIsElevated therefore returns the VDR's slope status, with its confidence in
        // eleConfidence.
        isElevated = vdr.slopeStatus;
        eleConfidence = vdr.slopeStatusConfidence;
        relativeAltitude = vdr.relativeAltitude;
        // The nested VDR fix is kept by reference, not copied.
        extraVdrPos = vdr.extraVdrPos;
    }

    /** The fix as an Android location ("gps" for GPS fixes, "vdr" otherwise). */
    public Location toLocation() {
        // Codes 2 and 4 both become "vdr". A fix built from a "network" Location therefore comes
        // back named "vdr".
        Location l = new Location(provider == PROVIDER_GPS ? "gps" : "vdr");
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setAltitude(altitude);
        l.setSpeed(speed);
        l.setBearing(bearing);
        l.setAccuracy(accuracy);
        // The VDR extras, the slope data and the extra VDR fix are not carried into the Android
        // Location.
        l.setTime(timestamp);
        return l;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getSpeed() {
        return speed;
    }

    public float getBearing() {
        return bearing;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getProvider() {
        return provider;
    }

    /**
     * This is the only way to mark a fix with PROVIDER_BAD (4).
     */
    public void setProvider(int provider) {
        this.provider = provider;
    }

    public float getVdrBearing() {
        return vdrBearing;
    }

    public void setVdrBearing(float vdrBearing) {
        this.vdrBearing = vdrBearing;
    }

    public float getVdrBearingConfidence() {
        return vdrBearingConfidence;
    }

    public int getVdrBearingSrc() {
        return vdrBearingSrc;
    }

    public int getStaticStatus() {
        return staticStatus;
    }

    public int getVdrRecallState() {
        return vdrRecallState;
    }

    public void setVdrRecallState(int vdrRecallState) {
        this.vdrRecallState = vdrRecallState;
    }

    public float getVdrAngleDiff() {
        return vdrAngleDiff;
    }

    public void setVdrAngleDiff(float vdrAngleDiff) {
        this.vdrAngleDiff = vdrAngleDiff;
    }

    public float getVdrAngleDiffThree() {
        return vdrAngleDiffThree;
    }

    /**
     * Neither constructor sets this field, so it reads 361 until this setter is called.
     */
    public void setVdrAngleDiffThree(float vdrAngleDiffThree) {
        this.vdrAngleDiffThree = vdrAngleDiffThree;
    }

    public float getVdrAllSceneConfidence4Use() {
        return vdrAllSceneConfidence4Use;
    }

    public int getIsElevated() {
        return isElevated;
    }

    public float getEleConfidence() {
        return eleConfidence;
    }

    /** The VDR fix carried along with a GPS fix, or null. */
    public DidiVDRLocation getExtraVdrPos() {
        return extraVdrPos;
    }

    public void setExtraVdrPos(DidiVDRLocation extraVdrPos) {
        this.extraVdrPos = extraVdrPos;
    }

    public float getRelativeAltitude() {
        return relativeAltitude;
    }
}
