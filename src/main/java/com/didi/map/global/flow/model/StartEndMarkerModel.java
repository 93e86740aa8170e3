package com.didi.map.global.flow.model;

import android.graphics.Bitmap;

import com.didi.common.map.model.LatLng;

/**
 * The start and the end pins of an order: where they are, their names and icons, and where the
 * icons sit on their points.
 */
public class StartEndMarkerModel {
    public LatLng start;
    public String startAddressName;
    public Bitmap startIcon;
    public float sAnchorU = 0.5f;
    public float sAnchorV = 1.0f;

    public LatLng end;
    public String endAddressName;
    public Bitmap endIcon;
    public float eAnchorU = 0.5f;
    public float eAnchorV = 1.0f;

    public StartEndMarkerModel() {
    }
}
