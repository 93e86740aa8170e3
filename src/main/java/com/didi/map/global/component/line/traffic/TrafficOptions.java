/*
 * Carries the points, default color, width and traffic pieces for rendering; available() accepts
 * only two or more points, the fewest that form a line.
 */
package com.didi.map.global.component.line.traffic;

import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * 路况渲染参数
 */
public class TrafficOptions {

    /**
     * 路况渲染点列表
     */
    public List<LatLng> points;

    /**
     * 默认路况渲染颜色
     */
    public int lineColor;

    /**
     * 路况渲染宽度
     */
    public int lineWidth;

    /**
     * 路况明细
     */
    public List<TrafficData> trafficDatas;

    public TrafficOptions() {
    }

    public boolean available() {
        return points != null && points.size() > 1;
    }

}
