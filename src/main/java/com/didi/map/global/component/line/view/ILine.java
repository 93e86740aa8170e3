/*
 * Defines one map line that is drawn from points, given new points in place, shown or hidden, and
 * destroyed.
 */
package com.didi.map.global.component.line.view;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;

import java.util.List;

public interface ILine<T> {


    List<IMapElement> getBestViewElements();

    void setVisibility(boolean visibility);

    void draw(List<LatLng> points);

    void updateLinePoints(List<LatLng> points);

    void destroy();
}
