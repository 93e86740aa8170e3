/*
 * Holds a route line's color, width and traffic flag, which the constructor sets together in that
 * order.
 */
package com.didi.map.global.flow.scene.order.serving.param;

public class RouteParams {

    public int lineColor;

    // 线阔
    public int lineWidth;

    // 拥堵
    public boolean trafficEnabled;

    public RouteParams(int lineColor, int lineWidth, boolean trafficEnabled) {
        this.lineColor = lineColor;
        this.lineWidth = lineWidth;
        this.trafficEnabled = trafficEnabled;
    }

}
