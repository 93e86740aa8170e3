/*
 * Shared label strings for the picker; LEGOHourModel prints LEGO_NOW_TEXT in place of the hour -1.
 */
package com.didi.global.globaluikit.datepicker.time;

class LEGODatePickerConst {
    public static String LEGO_NOW_TEXT = "NOW";
    public static String LEGO_TODAY_TEXT = "TODAY";
}
