package com.didi.map.global.flow.scene.vamos.model;

import android.graphics.Bitmap;

import com.didi.common.map.model.LatLng;

/**
 * The points of a carpool trip drawn on the map, with their icons: where the driver starts and
 * ends and where the passenger gets on and off. A point left null is not drawn.
 */
public class VamosMarkerModel {
    public LatLng mDriverStartPosition;
    public LatLng mDriverEndPosition;
    public LatLng mPaxStartPosition;
    public LatLng mPaxEndPosition;

    public Bitmap mDriverStartMarkerBitmap;
    public Bitmap mDriverEndMarkerBitmap;
    public Bitmap mPaxStartMarkerBitmap;
    public Bitmap mPaxEndMarkerBitmap;
}
