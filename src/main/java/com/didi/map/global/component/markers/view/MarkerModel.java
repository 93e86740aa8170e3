/*
 * Holds what one marker component draws through plain getters and setters with no checks, so each
 * field keeps whatever was last set, null included.
 */
package com.didi.map.global.component.markers.view;

import android.graphics.Bitmap;

import com.didi.common.map.model.LatLng;

/**
 * What a marker component draws: where, with which icon, anchor and z-order, under which id.
 */
public class MarkerModel {

    private String id;
    private LatLng point;
    private Bitmap markerIcon;
    /**
     * The anchor starts at 0.5 and 1.0 and keeps these values unless setAnchorU or setAnchorV is
     * called.
     */
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;
    /**
     * Defaults to 0 until setZOrder is called.
     */
    private int zOrder;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public LatLng getPoint() {
        return point;
    }

    public void setPoint(LatLng point) {
        this.point = point;
    }

    public Bitmap getMarkerIcon() {
        return markerIcon;
    }

    public void setMarkerIcon(Bitmap markerIcon) {
        this.markerIcon = markerIcon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public void setAnchorU(float anchorU) {
        this.anchorU = anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void setAnchorV(float anchorV) {
        this.anchorV = anchorV;
    }

    public int getZOrder() {
        return zOrder;
    }

    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }
}
