// Stand-in for the DiDi map SDK (renderer host): a bitmap laid over the map inside a box.
package com.didi.map.outer.model;

import android.graphics.Bitmap;

public class BitmapTileOverlayOption {
    public Bitmap bitmap;
    public LatLngBounds bounds;
    public int zIndex;
}
