/*
 * Bundles route points with their timestamp, the marker icon resource and an expiry callback;
 * there is no constructor, so unset fields stay null or zero.
 */
package com.didi.map.global.flow.scene.order.serving.param;

import com.didi.map.global.flow.scene.order.serving.scene.IOdPointsExpiredCallback;
import com.didi.map.sdk.proto.driver_gl.OdPoint;

import java.util.List;

/**
 * 行程或接驾中线路点
 */
public class OdPointParams {
    // 线路点信息
    public List<OdPoint> mOdPoints;

    public long mOdPointsTimestamp;

    // 线路点 marker 图标
    public int mOdMarkerIconResId;

    public IOdPointsExpiredCallback mOdPointsExpiredCallback;
}
