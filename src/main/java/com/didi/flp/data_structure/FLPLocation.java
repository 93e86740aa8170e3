/*
 * Builds the single location type that the fused location provider hands out, from one of three
 * inputs: a raw Android GPS fix, an engine-side InternalLocation, or an InternalLocation together
 * with the engine's fusion result for it. The three factories feed each other:
 * transFusedLocation2FLP starts from transVDRAndGPS2FLP, which starts from the private copy in
 * from. Position, motion and provider can only be set through these factories. Afterwards only the
 * time and the four dead-reckoning fields can be changed, through their setters.
 */
package com.didi.flp.data_structure;

import android.location.Location;

/**
 * A location put out by the fused location provider: the raw GPS fix, the dead-reckoned one, or
 * the road-matched fused one, with the dead-reckoning bearing and states when known.
 */
public class FLPLocation {
    /**
     * getProvider returns one of these three strings. The exception is the empty result of
     * transOriginGPS2FLP(null), whose provider stays null.
     */
    public static final String PROVIDER_GPS = "gps";
    public static final String PROVIDER_VDR = "vdr";
    public static final String PROVIDER_FUSED = "flp_fused";

    private double longitude;
    private double latitude;
    private double altitude;
    private float accuracy;
    private float speed;
    private float bearing;
    private long time;
    private String provider;
    /**
     * Left false by transOriginGPS2FLP, taken from the caller by transVDRAndGPS2FLP, and always
     * true from transFusedLocation2FLP.
     */
    private boolean needFusion;
    private int slopeStatus;
    /**
     * None of the factories copy the four VDR fields below. vdrBearing and staticStatus therefore
     * stay -1, and the confidences stay 0, until a caller uses the setters.
     */
    private float vdrBearing = -1;
    private float vdrBearingConfidence;
    private int staticStatus = -1;
    private float vdrAllSceneConfidence4Use;

    /** The GPS fix unchanged (the provider is not running). */
    public static FLPLocation transOriginGPS2FLP(Location location) {
        FLPLocation flp = new FLPLocation();
        // A null fix yields an object with zero coordinates, time 0 and a null provider instead of
        // throwing.
        if (location == null) {
            return flp;
        }
        flp.longitude = location.getLongitude();
        flp.latitude = location.getLatitude();
        flp.altitude = location.getAltitude();
        flp.accuracy = location.getAccuracy();
        flp.speed = location.getSpeed();
        flp.bearing = location.getBearing();
        // Milliseconds, as Android's Location.getTime returns them.
        flp.time = location.getTime();
        flp.provider = PROVIDER_GPS;
        return flp;
    }

    /** The fix as GPS or VDR gave it (by the location's provider code). */
    public static FLPLocation transVDRAndGPS2FLP(InternalLocation loc, boolean needFusion, int slopeStatus) {
        FLPLocation flp = from(loc);
        // Only code 2 counts as VDR here, so a fix with provider code 4 (PROVIDER_BAD) comes out
        // as "gps".
        flp.provider = loc.getProvider() == InternalLocation.PROVIDER_VDR ? PROVIDER_VDR : PROVIDER_GPS;
        flp.needFusion = needFusion;
        flp.slopeStatus = slopeStatus;
        return flp;
    }

    /** The road-matched position when the fusion matched the fix, else the fix itself. */
    public static FLPLocation transFusedLocation2FLP(GPSInternalWrapper result, InternalLocation loc, boolean fused,
                                                     int slopeStatus) {
        // needFusion is passed as true whether or not the match succeeded. Only the fused flag
        // decides whether the position is replaced.
        FLPLocation flp = transVDRAndGPS2FLP(loc, true, slopeStatus);
        if (fused && result != null) {
            // The fusion_lon_/fusion_lat_ pair is the wrapper's own coordinate pair, built through
            // CoordinateUtils.transform, not loc's. The wrapper's constructor starts them equal to
            // its converted fix, so an unmoved match still differs from loc's raw degrees.
            flp.longitude = result.fusion_lon_;
            flp.latitude = result.fusion_lat_;
            flp.provider = PROVIDER_FUSED;
        }
        return flp;
    }

    /**
     * loc must be non-null because it is read at once. Only position, motion and time are copied.
     * Each caller sets the provider afterwards.
     */
    private static FLPLocation from(InternalLocation loc) {
        FLPLocation flp = new FLPLocation();
        flp.longitude = loc.getLongitude();
        flp.latitude = loc.getLatitude();
        flp.altitude = loc.getAltitude();
        flp.accuracy = loc.getAccuracy();
        flp.speed = loc.getSpeed();
        flp.bearing = loc.getBearing();
        flp.time = loc.getTimestamp();
        return flp;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public float getSpeed() {
        return speed;
    }

    public float getBearing() {
        return bearing;
    }

    public long getTime() {
        return time;
    }

    /**
     * The time is the one core field that can be changed after construction.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public String getProvider() {
        return provider;
    }

    public boolean isNeedFusion() {
        return needFusion;
    }

    public int getSlopeStatus() {
        return slopeStatus;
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

    public void setVdrBearingConfidence(float vdrBearingConfidence) {
        this.vdrBearingConfidence = vdrBearingConfidence;
    }

    public int getStaticStatus() {
        return staticStatus;
    }

    public void setStaticStatus(int staticStatus) {
        this.staticStatus = staticStatus;
    }

    public float getVdrAllSceneConfidence4Use() {
        return vdrAllSceneConfidence4Use;
    }

    public void setVdrAllSceneConfidence4Use(float confidence) {
        this.vdrAllSceneConfidence4Use = confidence;
    }

    @Override
    public String toString() {
        // Altitude, the fusion flag, the slope status and the VDR fields are left out of the text.
        return "FLPLocation{" + provider + "," + longitude + "," + latitude + ",acc=" + accuracy + ",spd=" + speed
                + ",brg=" + bearing + ",t=" + time + "}";
    }
}
