package com.didi.vdr.entity;

import java.util.ArrayList;

/**
 * A GPS fix as the dead-reckoning engine takes it (degrees, metres, m/s, ms); -1 marks a missing
 * bearing or speed.
 */
public class GPSData {
    public double mLon;
    public double mLat;
    public double mAltitude;
    public float mAccuracy;
    public float mSpeed = -1;
    public float mBearing = -1;
    public long mTimestamps;
    public int mHasAlmanacNumber;
    public int mHasEphemerisNumber;
    public int mSatelliteNumber;
    public int mUseInFixNumber;
    public float hdop;
    public float pdop;
    public float vdop;
    public ArrayList<Float> snr;
}
