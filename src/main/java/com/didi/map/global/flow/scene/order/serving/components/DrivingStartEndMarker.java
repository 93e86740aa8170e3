/*
 * Keeps at most one pick-up, one drop-off and one recommended pick-up IconLabelMarker, each in its
 * own field. Each add first removes the marker of the same kind, so replacing one never leaves the
 * old one on the map. The getters return null or a fresh empty list when a marker is absent.
 * StartEndMarkerInfoBuilder fills the IconLabelMarkerInfo that the add methods take.
 */
package com.didi.map.global.flow.scene.order.serving.components;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * The start (pick-up) and end (drop-off) markers of an order being served, each drawn as an
 * IconLabelMarker. Adding one again replaces the one before; removeMarkers() takes both off.
 */
public class DrivingStartEndMarker {

    /** Builds the IconLabelMarkerInfo of a start or end marker. */
    public static class StartEndMarkerInfoBuilder {
        /**
         * create() returns this same instance rather than a copy. Setting more fields after
         * create() therefore changes an info already handed out, so use one builder per marker.
         */
        private final IconLabelMarker.IconLabelMarkerInfo info = new IconLabelMarker.IconLabelMarkerInfo();

        /**
         * Fields that are never set keep the IconLabelMarkerInfo defaults: anchor 0.5/1.0, z-index
         * 0 and no icon. labelText has no builder method, so markers built here get no label.
         */
        public StartEndMarkerInfoBuilder position(LatLng position) {
            info.position = position;
            return this;
        }

        public StartEndMarkerInfoBuilder markerIcon(Bitmap icon) {
            info.markerIcon = icon;
            return this;
        }

        public StartEndMarkerInfoBuilder markerIconAnchorU(float u) {
            info.markerIconAnchorU = u;
            return this;
        }

        public StartEndMarkerInfoBuilder markerIconAnchorV(float v) {
            info.markerIconAnchorV = v;
            return this;
        }

        public StartEndMarkerInfoBuilder markerIconZIndex(int zIndex) {
            info.markerIconZIndex = zIndex;
            return this;
        }

        public IconLabelMarker.IconLabelMarkerInfo create() {
            return info;
        }
    }

    private final Context mContext;
    /**
     * Each of the three marker fields is null whenever that marker is not on the map.
     */
    private IconLabelMarker mStartMarker;
    private IconLabelMarker mEndMarker;
    private IconLabelMarker mRecommendStartMarker;

    public DrivingStartEndMarker(Context context) {
        mContext = context;
    }

    public void addStartMarker(MapView mapView, IconLabelMarker.IconLabelMarkerInfo info) {
        // The old marker is removed even when mapView is null, in which case the field stays null
        // and nothing is shown.
        removeStartMarker();
        if (mapView != null) {
            mStartMarker = new IconLabelMarker(mapView.getMap(), info);
        }
    }

    public Marker getStartIconMarker() {
        // Returns null when there is no start marker.
        return mStartMarker == null ? null : mStartMarker.getIconMarker();
    }

    public List<IMapElement> getStartMapElements() {
        // Returns a new list on each call, which is empty when there is no start marker.
        return mStartMarker == null ? new ArrayList<>() : mStartMarker.getMapElements();
    }

    public void removeStartMarker() {
        if (mStartMarker != null) {
            // The field is cleared after remove(), so a second call does nothing.
            mStartMarker.remove();
            mStartMarker = null;
        }
    }

    /** The recommended pick-up point the server offers beside the chosen one. */
    public void addRecommendStartMarker(MapView mapView, IconLabelMarker.IconLabelMarkerInfo info) {
        // Same replace-then-add order as addStartMarker, kept separate so the chosen and the
        // recommended pick-up can both be on the map.
        removeRecommendStartMarker();
        if (mapView != null) {
            mRecommendStartMarker = new IconLabelMarker(mapView.getMap(), info);
        }
    }

    public Marker getRecommendStartIconMarker() {
        return mRecommendStartMarker == null ? null : mRecommendStartMarker.getIconMarker();
    }

    public List<IMapElement> getRecommendStartMapElements() {
        return mRecommendStartMarker == null ? new ArrayList<>() : mRecommendStartMarker.getMapElements();
    }

    public void removeRecommendStartMarker() {
        if (mRecommendStartMarker != null) {
            mRecommendStartMarker.remove();
            mRecommendStartMarker = null;
        }
    }

    public void addEndMarker(MapView mapView, IconLabelMarker.IconLabelMarkerInfo info) {
        // Same replace-then-add order as addStartMarker. A null mapView leaves no end marker.
        removeEndMarker();
        if (mapView != null) {
            mEndMarker = new IconLabelMarker(mapView.getMap(), info);
        }
    }

    public Marker getEndIconMarker() {
        return mEndMarker == null ? null : mEndMarker.getIconMarker();
    }

    public List<IMapElement> getEndMapElements() {
        return mEndMarker == null ? new ArrayList<>() : mEndMarker.getMapElements();
    }

    public void removeEndMarker() {
        if (mEndMarker != null) {
            mEndMarker.remove();
            mEndMarker = null;
        }
    }

    /**
     * Clears all three markers, including the recommended pick-up.
     */
    public void removeMarkers() {
        removeStartMarker();
        removeEndMarker();
        removeRecommendStartMarker();
    }
}
