package com.didi.map.global.component;

import android.view.View;

import com.didi.common.map.model.LatLng;

/**
 * A circle around a point with a tip view at its centre (e.g. "cars nearby" on the confirm page).
 */
public class CircleTipParam {
    public LatLng mCenter;
    public int fillColor;
    public int strokeColor;
    public float strokeWidthInPixel;
    public double radiusInMeters;
    public View mViewTip;
}
