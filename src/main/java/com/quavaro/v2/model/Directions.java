/*
 * Carries one route result in mutable fields: status starts as OK, so a result reads as over quota
 * only once setStatus is called, and distance and time stay 0 until they are set.
 */
package com.quavaro.v2.model;

/**
 * A route between two points: distance, travel time and encoded polyline, or an error status.
 */
public class Directions {
    /**
     * OVER_QUOTA is the only outcome other than OK that this type can report.
     */
    public enum Status {
        OK,
        OVER_QUOTA
    }

    private Status status = Status.OK;
    private int distanceInMeters;
    private int timeInSeconds;
    private String polyline;

    public Status getStatus() { return status; }
    public void setStatus(Status status) { this.status = status; }
    public int getDistanceInMeters() { return distanceInMeters; }
    public void setDistanceInMeters(int distanceInMeters) { this.distanceInMeters = distanceInMeters; }
    public int getTimeInSeconds() { return timeInSeconds; }
    public void setTimeInSeconds(int timeInSeconds) { this.timeInSeconds = timeInSeconds; }
    public String getPolyline() { return polyline; }
    public void setPolyline(String polyline) { this.polyline = polyline; }
}
