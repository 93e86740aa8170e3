/*
 * Delegate for bitmap tile overlays: add one from options plus a control to get a handle, remove
 * by id, and push new bitmap data bounded by a LatLngBounds.
 */
package com.didi.map.alpha.maps.internal;

import android.graphics.Bitmap;

import com.didi.map.outer.model.BitmapTileOverlay;
import com.didi.map.outer.model.BitmapTileOverlayOption;
import com.didi.map.outer.model.LatLngBounds;

public interface IBitmapTileOverlayDelegate {
    BitmapTileOverlay addBitmapTileOverlay(BitmapTileOverlayOption bitmapTileOverlayOption, BitmapTileOverlayControl bitmapTileOverlayControl);

    void remove(String id);

    void updateData(Bitmap bitmap, LatLngBounds latLngBounds);
}
