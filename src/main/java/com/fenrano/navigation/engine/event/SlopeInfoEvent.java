/*
 * Immutable NaviEvent carrying one int slopeStatus, set in the constructor and returned by
 * getSlopeStatus; toString prints just that field.
 */
package com.fenrano.navigation.engine.event;

public class SlopeInfoEvent extends NaviEvent {

    private final int slopeStatus;

    public SlopeInfoEvent(int slopeStatus) {
        this.slopeStatus = slopeStatus;
    }

    @Override
    public String toString() {
        return "SlopeInfoEvent{" +
                "slopeStatus=" + slopeStatus +
                '}';
    }

    public int getSlopeStatus() {
        return slopeStatus;
    }
}
