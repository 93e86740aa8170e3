package com.didi.vdr.entity;

/**
 * The dead-reckoning engine's position with its accuracies and sources.
 */
public class VDRPosition {
    public double mLon;
    public double mLat;
    public double mAltitude;
    public int mLonLatSrc;
    public int mAltitudeSrc;
    public float mHorizontalAccuracy;
    public float mVerticalAccuracy;
    public float mConfidence4Use;
}
