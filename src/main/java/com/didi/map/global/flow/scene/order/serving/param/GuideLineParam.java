/*
 * Describes a straight hint line between two points, with its width and color; all four values are
 * given at construction and stored as public fields.
 */
package com.didi.map.global.flow.scene.order.serving.param;

import com.didi.common.map.model.LatLng;

/**
 * 到达提示线参数
 */
public class GuideLineParam {
    public LatLng start;
    public LatLng end;

    // 线阔
    public float lineWidthDp;

    // 线颜色
    public int lineColor;

    public GuideLineParam(LatLng start, LatLng end, float lineWidthDp, int lineColor) {
        this.start = start;
        this.end = end;
        this.lineWidthDp = lineWidthDp;
        this.lineColor = lineColor;
    }
}
