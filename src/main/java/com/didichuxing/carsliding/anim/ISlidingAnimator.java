/*
 * Declares what a map-marker animator offers: binding marker data and a sliding step, returning
 * the marker, showing, hiding or destroying it with optional animation, moving it, changing its
 * icon and inserting a list of further sliding steps.
 */
package com.didichuxing.carsliding.anim;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.Marker;

import java.util.List;

public interface ISlidingAnimator {

    void bind(MarkerInfo markerInfo, SlidingMeta extraInfo);
    Marker get();
    void display(boolean animate, boolean showInfoWin);
    void dismiss(boolean animate, boolean removeAllConfig);
    void destroy(boolean animate);

    void updatePosition(SlidingMeta slidingMeta, boolean removeAllConfig);
    void updateIcon(BitmapDescriptor iconDescriptor);

    void insertAnimParamsCollection(List<SlidingMeta> fakePoints);

}
