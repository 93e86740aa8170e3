package com.didi.map.sdk.departure.param;

import android.graphics.Bitmap;

/**
 * Icons of the recommended pick-up points around the departure pin: normal and selected.
 */
public class RecPointStyle {
    public Bitmap icon;
    public Bitmap selectedIcon;
}
