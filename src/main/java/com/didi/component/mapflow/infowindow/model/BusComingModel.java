package com.didi.component.mapflow.infowindow.model;

/** The bubble of a coming bus: in how much time (value and unit) it reaches which place. */
public class BusComingModel {
    private int time;
    private String timeUnit;
    private String place;

    public BusComingModel(int time, String timeUnit, String place) {
        this.time = time;
        this.timeUnit = timeUnit;
        this.place = place;
    }

    public int getTime() {
        return time;
    }

    public String getTimeUnit() {
        return timeUnit;
    }

    public String getPlace() {
        return place;
    }
}
