package com.didi.map.sdk.nav.traffic;

import com.didi.common.map.model.LatLng;

import java.util.List;

/** How a traffic line is drawn: its points, width, colours, and the colours of its stretches. */
public class TrafficOptions {
    public List<LatLng> points;
    public int lineWidth;
    public int lineColor;
    /** The line's colour when it is not highlighted. */
    public int lineMinorColor;
    /** 1 plain colours, 2 textures (the map draws colours either way). */
    public int drawLineType;
    public int lineTextureIndex;
    public int lineMinorTextureIndex;
    public boolean clickable;
    public List<TrafficData> trafficDatas;
}
