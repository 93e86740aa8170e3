/*
 * Picker items expose themselves as one simple string.
 */
package com.didi.sdk.view.picker;

public interface IPickerData {
    String getSimpleData();
}
