/*
 * Wraps one MapView and gives scenes its map, context, resources and touch-listener registration,
 * each returning null or doing nothing when the view is null. It also keeps the location layer's
 * state: whether the user's marker should show and the marker once it is set. The NLP settings are
 * only stored and read back here.
 */
package com.didi.map.global.component.mapviewholder;

import android.content.Context;
import android.content.res.Resources;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * What the scenes get of the map: the map view, its map, and the user's location layer settings.
 */
public class MapViewHolder {

    private final MapView mapView;
    /**
     * Starts true. setLocationVisible applies it to a marker already present, but
     * setMyLocationMarker does not apply it to a marker set later. The flag still decides whether
     * getMyLocationMarkers includes the marker.
     */
    private boolean locationVisible = true;
    private boolean needDidiNLPLocation;
    private long needDidiNLPTimeOut;
    private String needDidiNLPCallFrom;
    private Marker myLocationMarker;

    public MapViewHolder(MapView mapView) {
        this.mapView = mapView;
    }

    public MapView getMapView() {
        return mapView;
    }

    public Map getMap() {
        // Asks the view each time instead of caching the map.
        return mapView == null ? null : mapView.getMap();
    }

    public Context getContext() {
        return mapView == null ? null : mapView.getContext();
    }

    public Resources getResources() {
        return getContext() == null ? null : getContext().getResources();
    }

    public void addTouchEventListener(MapView.TouchEventListener listener) {
        if (mapView != null) {
            mapView.addTouchEventListener(listener);
        }
    }

    public void removeTouchEventListener(MapView.TouchEventListener listener) {
        if (mapView != null) {
            mapView.removeTouchEventListener(listener);
        }
    }

    public void setLocationVisible(boolean visible) {
        locationVisible = visible;
        // The flag is stored even with no marker yet, so it still governs getMyLocationMarkers
        // later.
        if (myLocationMarker != null) {
            myLocationMarker.setVisible(visible);
        }
    }

    public boolean isLocationVisible() {
        return locationVisible;
    }

    /** The marker of the user's own position, once the location layer has drawn one. */
    public void setMyLocationMarker(Marker marker) {
        myLocationMarker = marker;
    }

    public List<IMapElement> getMyLocationMarkers() {
        List<IMapElement> list = new ArrayList<>();
        // The list holds the marker only while one is set and location is visible; otherwise it is
        // empty.
        if (myLocationMarker != null && locationVisible) {
            list.add(myLocationMarker);
        }
        return list;
    }

    /**
     * Only stored for callers; nothing in this class reads it.
     */
    public void setNeedDidiNLPLocation(boolean need) {
        needDidiNLPLocation = need;
    }

    public boolean isNeedDidiNLPLocation() {
        return needDidiNLPLocation;
    }

    public void setNeedDidiNLPTimeOut(long timeOut) {
        needDidiNLPTimeOut = timeOut;
    }

    public long getNeedDidiNLPTimeOut() {
        return needDidiNLPTimeOut;
    }

    public void setNeedDidiNLPCallFrom(String callFrom) {
        needDidiNLPCallFrom = callFrom;
    }

    public String getNeedDidiNLPCallFrom() {
        return needDidiNLPCallFrom;
    }
}
