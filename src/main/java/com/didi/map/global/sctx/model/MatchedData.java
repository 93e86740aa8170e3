/*
 * Holds one map-matching result: the matched point, offsets into the simulated track and the route
 * shape, whether it was simulated, an event point, and which layer (OMEGA or VIEW) it targets.
 * Values come in through the constructor. Only the segment index, point, shape offset and event
 * target can be read back.
 */
package com.didi.map.global.sctx.model;

import com.didi.common.map.model.LatLng;
import com.map.sdk.nav.libc.common.DMKEventPoint;

public class MatchedData {

    /**
     * 设置匹配点类型
     */
    public void setEventTo(int mEventTo) {
        this.mEventTo = mEventTo;
    }

    /**
     * 获取匹配点类型
     */
    public int getEventTo() {
        return mEventTo;
    }

    /**
     * 匹配到动画层
     */
    public static final int OMEGA = 1;
    /**
     * 匹配到view层
     */
    public static final int VIEW = 2;


    /**
     * 匹配后返回的点
     */
    private LatLng mPoint;
    // 匹配模拟轨迹偏移 Index
    private int mSegmentIndex;
    // 匹配线shape 偏移量
    private int mShapeoffset;
    // 绿点偏移量
    private int mDistanceOffset;
    // omega点偏移量
    private int mTimeoffsett;
    // 是否是模拟
    private boolean isSimulate;

    private DMKEventPoint mEventPoint;


    /**
     * Set only through setEventTo and expected to be OMEGA or VIEW; it defaults to 0, which
     * matches neither.
     */
    private int mEventTo;

    public MatchedData(LatLng point, int segmentIndex, int shapeoffset, int distanceOffset, int timeoffsett,
            boolean isSimulate , DMKEventPoint eventPoint) {
        this.mPoint = point;
        this.mSegmentIndex = segmentIndex;
        this.mShapeoffset = shapeoffset;
        this.mDistanceOffset = distanceOffset;
        this.mTimeoffsett = timeoffsett;
        this.isSimulate = isSimulate;
        this.mEventPoint = eventPoint;
    }

    public int getSegmentIndex() {
        return mSegmentIndex;
    }

    public LatLng getMatchedPoint() {
        return mPoint;
    }

    public int getShapeoffset() {
        return mShapeoffset;
    }
}
