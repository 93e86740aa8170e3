package com.didi.map.global.flow.scene.order.serving.components;

import android.graphics.Bitmap;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.global.component.markers.view.LabelMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * An icon marker on the map, at a position with its anchor and z-index, as an IconLabelMarkerInfo
 * describes it. remove() takes it off the map.
 */
public class IconLabelMarker {

    /** Where and how the icon is drawn. */
    public static class IconLabelMarkerInfo {
        public LatLng position;
        public Bitmap markerIcon;
        public float markerIconAnchorU = 0.5f;
        public float markerIconAnchorV = 1.0f;
        public int markerIconZIndex;
        /** A name shown beside the icon; none when empty. */
        public String labelText;
    }

    private final Map mMap;
    private Marker mIconMarker;
    private LabelMarker mLabelMarker;

    public IconLabelMarker(Map map, IconLabelMarkerInfo info) {
        mMap = map;
        if (map == null || info == null || info.position == null) {
            return;
        }
        MarkerOptions options = new MarkerOptions().position(info.position)
                .anchor(info.markerIconAnchorU, info.markerIconAnchorV).zIndex(info.markerIconZIndex);
        if (info.markerIcon != null) {
            options.icon(BitmapDescriptorFactory.fromBitmap(info.markerIcon));
        }
        mIconMarker = map.addMarker(options);
        if (info.labelText != null && !info.labelText.isEmpty()) {
            mLabelMarker = new LabelMarker(map);
            mLabelMarker.show(info.position, info.labelText, null);
        }
    }

    /** The name beside the icon, or null without one. */
    public LabelMarker getLabelMarker() {
        return mLabelMarker;
    }

    public Marker getIconMarker() {
        return mIconMarker;
    }

    public List<IMapElement> getMapElements() {
        List<IMapElement> elements = new ArrayList<>();
        if (mIconMarker != null) {
            elements.add(mIconMarker);
        }
        if (mLabelMarker != null && mLabelMarker.getMarker() != null) {
            elements.add(mLabelMarker.getMarker());
        }
        return elements;
    }

    public void remove() {
        if (mIconMarker != null && mMap != null) {
            mMap.remove(mIconMarker);
        }
        mIconMarker = null;
        if (mLabelMarker != null) {
            mLabelMarker.remove();
            mLabelMarker = null;
        }
    }
}
