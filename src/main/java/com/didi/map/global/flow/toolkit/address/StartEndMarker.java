/*
 * Draws an order's start and end pins as one tagged group on the map, replaces them on each
 * update, and shows or hides a bubble above either pin. One map-wide bubble-tap listener is
 * registered at construction. It routes a tap to the start or end listener by checking which pin,
 * or which pin's bubble marker, was tapped. The pins and listeners are shared state that update,
 * the bubble calls and destroy all read. After destroy the map listener is gone, so taps are no
 * longer routed.
 */
package com.didi.map.global.flow.toolkit.address;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.listener.OnInfoWindowClickListener;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.InfoWindow;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.global.flow.model.StartEndMarkerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The start and end pins of an order with their bubbles. A tap on a pin's bubble goes to that
 * pin's listener.
 */
public class StartEndMarker {

    /**
     * Both pins carry this tag, so removeMarkers can drop them with one removeElementGroupByTag
     * call.
     */
    static final String TAG = "start_end_marker";

    private final MapView mMapView;
    private Marker mStartMarker;
    private Marker mEndMarker;
    private OnInfoWindowClickListener mStartListener;
    private OnInfoWindowClickListener mEndListener;

    /**
     * The start pin is checked before the end pin, so a tap matching both goes only to the start
     * listener. A tap on neither pin, or on a pin with no listener set, is ignored. The listener
     * is handed the pin itself even when the tap was on its bubble marker.
     */
    private final OnInfoWindowClickListener mMapListener = new OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(Marker marker) {
            if (isOf(mStartMarker, marker) && mStartListener != null) {
                mStartListener.onInfoWindowClick(mStartMarker);
            } else if (isOf(mEndMarker, marker) && mEndListener != null) {
                mEndListener.onInfoWindowClick(mEndMarker);
            }
        }
    };

    /**
     * With a null view or no map yet, no listener is registered, so bubble taps are never routed.
     */
    public StartEndMarker(MapView mapView) {
        mMapView = mapView;
        if (getMap() != null) {
            getMap().addOnInfoWindowClickListener(mMapListener);
        }
    }

    private Map getMap() {
        return mMapView == null ? null : mMapView.getMap();
    }

    /**
     * True when the tapped marker is the pin itself or the marker that draws the pin's bubble; a
     * null on either side gives false.
     */
    private static boolean isOf(Marker pin, Marker tapped) {
        return pin != null && tapped != null && (pin == tapped
                || (pin.getInfoWindow() != null && pin.getInfoWindow().getInfoWindowMarker() == tapped));
    }

    /** Draws the model's pins, replacing those drawn before. */
    public void update(StartEndMarkerModel model) {
        // Removing first means a null model or map leaves no pins at all rather than the old ones.
        removeMarkers();
        Map map = getMap();
        if (map == null || model == null) {
            return;
        }
        // Either pin comes back null when its point is missing, which is why every later call
        // checks for null.
        mStartMarker = addPin(map, model.start, model.startAddressName, model.startIcon, model.sAnchorU, model.sAnchorV);
        mEndMarker = addPin(map, model.end, model.endAddressName, model.endIcon, model.eAnchorU, model.eAnchorV);
    }

    private static Marker addPin(Map map, LatLng p, String name, android.graphics.Bitmap icon, float u, float v) {
        if (p == null) {
            return null;
        }
        MarkerOptions o = new MarkerOptions().position(p).title(name).anchor(u, v).zIndex(2);
        // A null bitmap leaves the options' icon unset.
        if (icon != null) {
            o.icon(BitmapDescriptorFactory.fromBitmap(icon));
        }
        return map.addMarker(TAG, o);
    }

    public void showStartMarkerInfoWindow(View view, InfoWindow.Position position) {
        showBubble(mStartMarker, view, position);
    }

    public void showEndMarkerInfoWindow(View view, InfoWindow.Position position) {
        showBubble(mEndMarker, view, position);
    }

    /**
     * Does nothing when the pin is absent, the view is null or there is no map; otherwise the view
     * becomes the bubble's content at the given position.
     */
    private void showBubble(Marker marker, View view, InfoWindow.Position position) {
        if (marker == null || view == null || getMap() == null) {
            return;
        }
        marker.buildInfoWindow(getMap(), mMapView.getContext(), position).showInfoWindow(view);
    }

    public void hideStartMarkerInfoWindow() {
        if (mStartMarker != null) {
            mStartMarker.hideInfoWindow();
        }
    }

    public void hideEndMarkerInfoWindow() {
        if (mEndMarker != null) {
            mEndMarker.hideInfoWindow();
        }
    }

    public void setOnStartMarkerClickListener(OnInfoWindowClickListener listener) {
        mStartListener = listener;
    }

    public void setOnEndMarkerClickListener(OnInfoWindowClickListener listener) {
        mEndListener = listener;
    }

    public void showEndMarker() {
        if (mEndMarker != null) {
            mEndMarker.setVisible(true);
        }
    }

    /** Hides the end pin and its bubble (the circle tip stands for it). */
    public void hideEndMarker() {
        // The bubble is hidden before the pin so no bubble is left over a hidden pin.
        if (mEndMarker != null) {
            mEndMarker.hideInfoWindow();
            mEndMarker.setVisible(false);
        }
    }

    /** The start pin and its bubble, as the best view keeps them in sight. */
    public List<IMapElement> getStartMapElements() {
        return elementsOf(mStartMarker);
    }

    public List<IMapElement> getEndMapElements() {
        return elementsOf(mEndMarker);
    }

    /**
     * Holds the pin and, when its bubble exists, the bubble marker; an absent pin gives an empty
     * list, never null.
     */
    private static List<IMapElement> elementsOf(Marker marker) {
        List<IMapElement> list = new ArrayList<>();
        if (marker != null) {
            list.add(marker);
            if (marker.getInfoWindow() != null && marker.getInfoWindow().getInfoWindowMarker() != null) {
                list.add(marker.getInfoWindow().getInfoWindowMarker());
            }
        }
        return list;
    }

    public Marker getStartMarker() {
        return mStartMarker;
    }

    public Marker getEndMarker() {
        return mEndMarker;
    }

    private void removeMarkers() {
        // Bubbles are hidden before the group is removed. The references are cleared even without
        // a map, so later calls see no pins.
        hideStartMarkerInfoWindow();
        hideEndMarkerInfoWindow();
        if (getMap() != null) {
            getMap().removeElementGroupByTag(TAG);
        }
        mStartMarker = null;
        mEndMarker = null;
    }

    /**
     * Update can still draw pins after this, but their bubble taps reach no listener.
     */
    public void destroy() {
        removeMarkers();
        if (getMap() != null) {
            getMap().removeOnInfoWindowClickListener(mMapListener);
        }
        mStartListener = null;
        mEndListener = null;
    }
}
