/*
 * Wraps one hour value for a picker entry and turns it into the text shown. toString prints
 * LEGO_NOW_TEXT for the marker -1 and the plain number otherwise, so 14 becomes "14".
 */
package com.didi.global.globaluikit.datepicker.time;

class LEGOHourModel {
    private int hour;

    public LEGOHourModel(int hour) {
        this.hour = hour;
    }

    @Override
    public String toString() {
        if (hour == -1) {
            return LEGODatePickerConst.LEGO_NOW_TEXT;
        }
        return "" + hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getHour() {
        return hour;
    }
}
