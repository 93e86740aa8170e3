/*
 * Wraps one map Marker for the car and creates it lazily: the first non-null position adds it with
 * the stored icon, flat flag and z-index, and later positions only move it. Until then, rotation
 * and visibility calls are dropped, icon and flat are only stored, and the getters return null, 0
 * or false. remove() clears the reference, so the next setPosition adds a fresh marker.
 */
package com.didi.map.sdk.nav.car;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;

/**
 * The driver's car on the map: a flat marker centred on the position and turned to the heading.
 * It is added at the first position given and removed with remove().
 */
public class CarMarker {
    private final Map mMap;
    private final int mZIndex;
    private BitmapDescriptor mIcon;
    /**
     * Null until the first setPosition and again after remove(); MyLocation waits for it before
     * building its animation.
     */
    private Marker mMarker;
    private boolean mFlat = true;

    public CarMarker(Map map, BitmapDescriptor icon, int zIndex) {
        mMap = map;
        mIcon = icon;
        mZIndex = zIndex;
    }

    public Marker getMarker() {
        return mMarker;
    }

    public void setPosition(LatLng position) {
        if (position == null || mMap == null) {
            return;
        }
        if (mMarker == null) {
            // Anchor (0.5, 0.5) puts the icon's centre on the position, so the car turns about its
            // middle.
            MarkerOptions options = new MarkerOptions().position(position).anchor(0.5f, 0.5f).flat(mFlat).zIndex(mZIndex);
            if (mIcon != null) {
                options.icon(mIcon);
            }
            mMarker = mMap.addMarker(options);
        } else {
            mMarker.setPosition(position);
        }
    }

    public LatLng getPosition() {
        return mMarker == null ? null : mMarker.getPosition();
    }

    public void setRotation(float rotation) {
        if (mMarker != null) {
            mMarker.setRotation(rotation);
        }
    }

    public float getRotation() {
        return mMarker == null ? 0 : mMarker.getRotation();
    }

    public void setVisible(boolean visible) {
        if (mMarker != null) {
            mMarker.setVisible(visible);
        }
    }

    /** Flat on the map (turning with it) or upright towards the viewer. */
    public void setFlat(boolean flat) {
        mFlat = flat;
        if (mMarker != null) {
            mMarker.getOptions().flat(flat);
        }
    }

    public boolean isVisible() {
        return mMarker != null && mMarker.isVisible();
    }

    public void setIcon(BitmapDescriptor icon) {
        // Kept even without a marker, so a marker added later uses it.
        mIcon = icon;
        if (mMarker != null && mMap != null) {
            mMarker.setIcon(mMap.getContext(), icon);
        }
    }

    public void remove() {
        if (mMarker != null && mMap != null) {
            mMap.remove(mMarker);
        }
        mMarker = null;
    }
}
