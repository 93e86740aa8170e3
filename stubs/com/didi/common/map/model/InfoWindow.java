// Stand-in for the map renderer (a host): the map SDK's types as their callers use them; objects keep what is set so it can be read back, and nothing is drawn.
package com.didi.common.map.model;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.util.MapUtils;

/** Stand-in map renderer (host): a view shown as a bubble beside a marker (drawn as a marker of its own). */
public class InfoWindow {

    /** Where the bubble sits relative to its marker. */
    public enum Position {
        TOP, BOTTOM, LEFT, RIGHT, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }

    private final Map map;
    private final Marker owner;
    private Position position;
    private Marker infoWindowMarker;
    private View view;

    InfoWindow(Map map, Marker owner, Position position) {
        this.map = map;
        this.owner = owner;
        this.position = position;
    }

    public void showInfoWindow(View view) {
        this.view = view;
        hideInfoWindow();
        if (map == null || view == null) {
            return;
        }
        MarkerOptions o = new MarkerOptions().position(owner.getPosition())
                .icon(BitmapDescriptorFactory.fromBitmap(MapUtils.getViewBitmap(view)))
                .zIndex(owner.getZIndex() + 1);
        infoWindowMarker = map.addMarker(o);
    }

    public void hideInfoWindow() {
        if (infoWindowMarker != null && map != null) {
            map.remove(infoWindowMarker);
        }
        infoWindowMarker = null;
    }

    public boolean isInfoWindowShown() {
        return infoWindowMarker != null;
    }

    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    public Marker getOwner() {
        return owner;
    }

    public View getView() {
        return view;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public Position getPosition() {
        return position;
    }
}
