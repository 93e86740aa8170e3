/*
 * Mutable holder of an ETA value and a distance value, both ints, set through the constructor or
 * the setters.
 */
package com.didi.map.sdk.sharetrack.entity;

/**
 * ETA/EDA
 */
public class DiDiTimeAndDistance {
    private int etaMinutes;
    private int edaMeters;

    public DiDiTimeAndDistance() {
    }

    /**
     * Takes time first, then distance; the empty constructor leaves both at zero.
     */
    public DiDiTimeAndDistance(int arrETA, int restDis) {
        this.etaMinutes = arrETA;
        this.edaMeters = restDis;
    }

    public int getEtaMinutes() {
        return etaMinutes;
    }

    public void setEtaMinutes(int etaMinutes) {
        this.etaMinutes = etaMinutes;
    }

    public int getEdaMeters() {
        return edaMeters;
    }

    public void setEdaMeters(int edaMeters) {
        this.edaMeters = edaMeters;
    }
}
