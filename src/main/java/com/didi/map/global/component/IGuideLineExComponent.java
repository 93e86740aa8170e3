package com.didi.map.global.component;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * A guide line on the map (from the passenger to a point to walk to), redrawn along the given
 * route points.
 */
public interface IGuideLineExComponent {
    void setConfigParam(GuideLineExParam param);

    void create(Context context, Map map);

    void updateRoutes(List<LatLng> routes);

    void destroy();
}
