package com.didi.component.timepicker;

/**
 * What the departure-time picker offers: its title and hint, whether "now" may be picked, the
 * earliest booking (minutes from now), how many days ahead, the hours of the day it spans and the
 * text of the time chosen.
 */
public class TimePickerModel {
    public String title;
    public String hint;
    public boolean isSupportnow;
    public int earliestDelta;
    public int appointmentDay;
    public int from;
    public int to;
    public String textContent;
}
