package com.didi.vdr.entity;

/**
 * The road link that map matching put the car on, handed to the dead-reckoning engine.
 */
public class VDRLinkInfo {
    public long mPlanLinkID;
    public double mMatchedLon;
    public double mMatchedLat;
    public float mLinkDirection;
    public long mTimestamp;
}
