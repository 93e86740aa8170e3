package com.didi.vdr.entity;

/**
 * Whether the car is on an elevated road (1) or not (0), with confidence and the height
 * relative to the ground road.
 */
public class VDRElevatedRoadDecRes {
    public float isElevated;
    public float confidence;
    public float relativeAltitude;
}
