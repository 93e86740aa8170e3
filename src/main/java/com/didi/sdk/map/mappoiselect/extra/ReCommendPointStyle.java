/*
 * Mutable data holder with public fields: two bitmaps and two boolean display flags, and no logic
 * of its own.
 */
package com.didi.sdk.map.mappoiselect.extra;

import android.graphics.Bitmap;

public class ReCommendPointStyle {
    public Bitmap selectedPic;
    public Bitmap defaultPic;
    public boolean isShowInfoWindow;
    public boolean isShowAddressName;
}
