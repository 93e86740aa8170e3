/*
 * Describes one map marker: its position, icon bitmap, anchor fractions, optional address text and
 * a string id. The constructor derives a drawing order (zIndex) from the id. Ids that are not one
 * of the ID_MARKER_* constants leave zIndex at 0. An id set later with setId does not change
 * zIndex. setZIndex overrides the derived value directly.
 */
package com.didi.map.global.flow.scene.minibus.param;

import android.graphics.Bitmap;

import com.didi.common.map.model.LatLng;

public class CommonMarkerParam {

    public static final String ID_MARKER_START = "id_marker_start";
    public static final String ID_MARKER_PICK_UP = "id_marker_pick_up";
    public static final String ID_MARKER_DROP_OFF = "id_marker_drop_off";
    public static final String ID_MARKER_END = "id_marker_end";
    public static final String ID_MARKER_WAYPOINT = "id_marker_waypoint";
    public static final String ID_MARKER_START_NAV = "id_marker_start_nav";
    public static final String ID_MARKER_END_NAV = "id_marker_end_nav";

    /**
     * Position of the marker. The constructor stores it as given and does not check it for null.
     */
    private LatLng point;
    private Bitmap markerIcon;
    private float anchorU;
    private float anchorV;
    /**
     * Not set by the constructor, so it stays null until setAddressName is called.
     */
    private String addressName;

    private String id;
    private int zIndex;

    public CommonMarkerParam(LatLng point, Bitmap markerIcon, float anchorU, float anchorV,
            String id) {
        this.point = point;
        this.markerIcon = markerIcon;
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        this.id = id;

        // Switching on a String throws NullPointerException when id is null, so the constructor
        // needs a non-null id. With no default branch, any other id keeps zIndex at 0.
        switch(id) {
            case ID_MARKER_START:
                zIndex = 98;
                break;
            case ID_MARKER_START_NAV:
                // The navigation start marker (194) draws above the plain start marker (98). End
                // markers follow the same pattern: 196 for navigation against 96.
                zIndex = 194;
                break;
            case ID_MARKER_END:
                zIndex = 96;
                break;
            case ID_MARKER_END_NAV:
                zIndex = 196;
                break;
            case ID_MARKER_WAYPOINT:
                zIndex = 190;
                break;
            case ID_MARKER_PICK_UP:
                // Pickup gets 198, the highest value, so it draws above drop-off (192), way points
                // (190) and all the others.
                zIndex = 198;
                break;
            case ID_MARKER_DROP_OFF:
                zIndex = 192;
                break;
        }

    }

    public String getId() {
        return id;
    }

    /**
     * Replaces only the id. zIndex keeps the value derived from the constructor's id.
     */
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

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    @Override
    public String toString() {
        return "CommonMarkerParam{" +
                "point=" + point +
                ", markerIcon=" + markerIcon +
                ", anchorU=" + anchorU +
                ", anchorV=" + anchorV +
                ", addressName='" + addressName + '\'' +
                ", id='" + id + '\'' +
                ", zIndex=" + zIndex +
                '}';
    }
}
