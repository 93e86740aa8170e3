// Stand-in for the DiDi map SDK (renderer host): an Android view shown on the map at a point.
package com.didi.map.outer.model;

import android.view.View;

public class MarkerView {
    private final View view;
    private LatLng position;

    public MarkerView(View view, LatLng position) {
        this.view = view;
        this.position = position;
    }

    public View getView() {
        return view;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}
