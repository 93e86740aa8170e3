package com.didi.map.global.flow.toolkit.bestview;

import com.didi.common.map.BestViewer;
import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;

import java.util.List;

/**
 * Fits the camera of a scene around its elements each time the scene asks, while the map is
 * the scene's own (not while another component owns the camera: onMapVisible(false)). The
 * padding is the map area the page leaves free; the in-padding is kept inside it around the
 * elements.
 */
public class MapAutoBestViewLoop {
    private final Map mMap;
    private boolean mMapVisible = true;

    public MapAutoBestViewLoop(Map map) {
        mMap = map;
    }

    /** false while another component owns the camera; no best view is done then. */
    public void onMapVisible(boolean visible) {
        mMapVisible = visible;
    }

    /** Answers whether the camera was moved. */
    public boolean doBestViewExecute(List<IMapElement> elements, Padding padding, Padding inPadding, boolean animate) {
        if (!mMapVisible || mMap == null || elements == null || elements.isEmpty()) {
            return false;
        }
        BestViewer.doBestView(mMap, animate, elements, padding, inPadding, null);
        return true;
    }

    /** As above, the camera centred on the given point (the pick-up point) rather than the elements. */
    public boolean doBestViewExecute(List<IMapElement> elements, LatLng center, Padding padding, Padding inPadding,
                                     boolean animate) {
        if (!doBestViewExecute(elements, padding, inPadding, animate)) {
            return false;
        }
        if (center != null) {
            BestViewer.doBestView(mMap, animate, (Float) null, center, padding, null);
        }
        return true;
    }
}
