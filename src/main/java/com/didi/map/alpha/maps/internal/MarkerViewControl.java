/*
 * Places Android views on the map. add returns a MarkerView handle, which remove and setCenter
 * take back together with a children object.
 */
package com.didi.map.alpha.maps.internal;

import android.view.View;

import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MarkerView;

public interface MarkerViewControl {
    MarkerView add(View view, LatLng latLng);

    void remove(MarkerView markerView, Object children);

    void setCenter(MarkerView markerView, Object children, LatLng latLng);
}
