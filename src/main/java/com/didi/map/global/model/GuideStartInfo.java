/*
 * Plain field holder for a start point: position, POI id, name, walk-guide link, photo, tracking
 * tag.
 */
package com.didi.map.global.model;

import com.didi.common.map.model.LatLng;

public class GuideStartInfo {
    public LatLng startPosition;
    public String startPoiId;
    public String startAddressName;
    public String stationWalkGuideLink;
    public String stationWalkGuidePhoto;
    public String srcTag; // 埋点参数
}
