package com.didiglobal.oasis.common.widget.datepicker.util;

/**
 * The times a time picker offers: from the earliest to the latest time (ms), in steps of
 * minuteDelta minutes, and on each day only the hours from beginHourInDay to endHourInDay.
 */
public class TimeStrategy {
    private long earliestTime;
    private long latestTime;
    private int minuteDelta = 10;
    private int beginHourInDay = 0;
    private int endHourInDay = 23;

    public long getEarliestTime() {
        return earliestTime;
    }

    public void setEarliestTime(long earliestTime) {
        this.earliestTime = earliestTime;
    }

    public long getLatestTime() {
        return latestTime;
    }

    public void setLatestTime(long latestTime) {
        this.latestTime = latestTime;
    }

    /** Minutes between two offered times; below 1 counts as 1. */
    public int getMinuteDelta() {
        return Math.max(1, minuteDelta);
    }

    public void setMinuteDelta(int minuteDelta) {
        this.minuteDelta = minuteDelta;
    }

    public int getBeginHourInDay() {
        return beginHourInDay;
    }

    public void setBeginHourInDay(int beginHourInDay) {
        this.beginHourInDay = beginHourInDay;
    }

    public int getEndHourInDay() {
        return endHourInDay;
    }

    public void setEndHourInDay(int endHourInDay) {
        this.endHourInDay = endHourInDay;
    }
}
