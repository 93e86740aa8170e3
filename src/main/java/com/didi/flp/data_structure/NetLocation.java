/*
 * Holds one network position with its time, accuracy, confidence and a public fused_ flag. It is a
 * plain mutable value, set field by field.
 */
package com.didi.flp.data_structure;

/**
 * A network (wifi) position in GCJ-02 degrees with its time; a time of 0 or less is unset.
 */
public class NetLocation {

    private double lon;
    private double lat;
    /**
     * Read as milliseconds by LocBufferManager, which divides a difference by 1000.0 to get
     * seconds.
     */
    private long timeStamp;
    private float accuracy;
    private float confidence;
    /**
     * The field is public with no accessors. It is false until someone sets it.
     */
    public boolean fused_;

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * A freshly built object has time 0, so it reports false until setTimeStamp gives a positive
     * value.
     */
    public boolean tsIsValid() {
        return timeStamp > 0;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getConfidence() {
        return confidence;
    }

    public void setConfidence(float confidence) {
        this.confidence = confidence;
    }

    @Override
    public String toString() {
        return "NetLocation{" + lon + "," + lat + ",ts=" + timeStamp + "}";
    }
}
