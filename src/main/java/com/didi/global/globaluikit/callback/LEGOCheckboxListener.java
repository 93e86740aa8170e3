/*
 * Callback that receives the new checked state whenever a checkbox is toggled.
 */
package com.didi.global.globaluikit.callback;

public interface LEGOCheckboxListener {
    void onCheckedChanged(boolean isChecked);
}
