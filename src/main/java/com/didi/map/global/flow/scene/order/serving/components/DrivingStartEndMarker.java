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
 * The start (pick-up) marker of an order being served, drawn as an IconLabelMarker. Adding it
 * again replaces the one before; removeMarkers() takes it off.
 */
public class DrivingStartEndMarker {

    /** Builds the IconLabelMarkerInfo of a start or end marker. */
    public static class StartEndMarkerInfoBuilder {
        private final IconLabelMarker.IconLabelMarkerInfo info = new IconLabelMarker.IconLabelMarkerInfo();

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
    private IconLabelMarker mStartMarker;

    public DrivingStartEndMarker(Context context) {
        mContext = context;
    }

    public void addStartMarker(MapView mapView, IconLabelMarker.IconLabelMarkerInfo info) {
        removeStartMarker();
        if (mapView != null) {
            mStartMarker = new IconLabelMarker(mapView.getMap(), info);
        }
    }

    public Marker getStartIconMarker() {
        return mStartMarker == null ? null : mStartMarker.getIconMarker();
    }

    public List<IMapElement> getStartMapElements() {
        return mStartMarker == null ? new ArrayList<>() : mStartMarker.getMapElements();
    }

    public void removeStartMarker() {
        if (mStartMarker != null) {
            mStartMarker.remove();
            mStartMarker = null;
        }
    }

    public void removeMarkers() {
        removeStartMarker();
    }
}
