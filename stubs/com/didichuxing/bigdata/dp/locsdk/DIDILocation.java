// Stand-in for the maker's location SDK: one position fix (latitude/longitude in degrees), as the location stand-in hands it out.
package com.didichuxing.bigdata.dp.locsdk;

import android.os.Bundle;

public class DIDILocation {
    private static final double EARTH_RADIUS_M = 6371008.8;

    public static final String SOURCE_GPS = "gps";
    public static final String SOURCE_NLP = "nlp";
    public static final String SOURCE_FLP_INERTIAL = "flp_inertial";
    public static final String PROVIDER_GPS = "gps";
    public static final String PROVIDER_NETWORK = "network";

    private double latitude;
    private double longitude;
    private double altitude;
    private float accuracy;
    private float bearing;
    private float speed;
    private long time;
    private long localTime;
    private String provider = PROVIDER_GPS;
    private String source = SOURCE_GPS;
    private int coordinateType;
    private Bundle extra;

    public DIDILocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = System.currentTimeMillis();
        this.localTime = time;
    }

    public DIDILocation() {
        this(0, 0);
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

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getLocalTime() {
        return localTime;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getCoordinateType() {
        return coordinateType;
    }

    public Bundle getExtra() {
        if (extra == null) {
            extra = new Bundle();
        }
        return extra;
    }

    /** A fix is effective when its coordinates lie on the globe and are not both zero. */
    public boolean isEffective() {
        return Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180 && (latitude != 0 || longitude != 0);
    }

    /** A copy of the fix, every field included. */
    public static DIDILocation cloneFrom(DIDILocation other) {
        DIDILocation copy = new DIDILocation(other.latitude, other.longitude);
        copy.altitude = other.altitude;
        copy.accuracy = other.accuracy;
        copy.bearing = other.bearing;
        copy.speed = other.speed;
        copy.time = other.time;
        copy.localTime = other.localTime;
        copy.provider = other.provider;
        copy.source = other.source;
        copy.coordinateType = other.coordinateType;
        copy.extra = other.extra == null ? null : new Bundle(other.extra);
        return copy;
    }

    /** Great-circle distance to the point (longitude, latitude), in metres. */
    public float distanceTo(double longitude, double latitude) {
        DIDILocation other = new DIDILocation(latitude, longitude);
        return distanceTo(other);
    }

    /** Great-circle distance to the other fix, in metres. */
    public float distanceTo(DIDILocation other) {
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(other.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(other.longitude - longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(h))));
    }

    @Override
    public String toString() {
        return "DIDILocation{" + latitude + "," + longitude + "}";
    }

    /** Great-circle distance between two points, in metres. */
    public static double distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000d;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * A fix of the device's own location service: source names the provider ("gps", "nlp"…),
     * localTime when it arrived; null for a null location.
     */
    public static DIDILocation convert2DidiLocation(android.location.Location location, String source,
                                                   int coordinateType, long localTime) {
        if (location == null) {
            return null;
        }
        DIDILocation loc = new DIDILocation(location.getLatitude(), location.getLongitude());
        loc.altitude = location.getAltitude();
        loc.accuracy = location.getAccuracy();
        loc.bearing = location.getBearing();
        loc.speed = location.getSpeed();
        loc.time = location.getTime();
        loc.localTime = localTime;
        loc.provider = location.getProvider();
        loc.source = source;
        loc.coordinateType = coordinateType;
        return loc;
    }

    /** A device fix tagged with where it came from; null for a null location. */
    public static DIDILocation loadFromSystemLoc(android.location.Location location,
                                                 com.didichuxing.bigdata.dp.locsdk.trace.data.ETraceSource source,
                                                 int coordinateType) {
        return convert2DidiLocation(location, source.toString(), coordinateType, System.currentTimeMillis());
    }

    /** The wrapped device fix tagged with where it came from, with the time it arrived. */
    public static DIDILocation loadFromSystemLoc(OSLocationWrapper wrapper,
                                                 com.didichuxing.bigdata.dp.locsdk.trace.data.ETraceSource source,
                                                 int coordinateType) {
        return wrapper == null ? null
                : convert2DidiLocation(wrapper.getLocation(), source.toString(), coordinateType, wrapper.getLocalTime());
    }
}
