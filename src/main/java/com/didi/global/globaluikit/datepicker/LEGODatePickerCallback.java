/*
 * Callback for the two outcomes of a date picker: confirm with a time value, or cancel.
 */
package com.didi.global.globaluikit.datepicker;

public interface LEGODatePickerCallback {
    void onConfirmClick(long timeSecond);

    void onCancelClick();
}
