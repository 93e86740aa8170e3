/*
 * Holds the settings of one route line, filled either through the public fields or through the
 * nested Builder. CommonLineComponent draws linePoints when they are non-empty, and otherwise
 * joins start, wayPoints and end. NormalRoute and MultiLineRoute read start, end, wayPoints and
 * caller to plan routes. Colour and zIndex have defaults, while lineWidth stays 0 unless set, and
 * a width of 0 leaves the drawn width to the map.
 */
package com.didi.map.global.component.line;

import com.didi.common.map.model.LatLng;
import com.didichuxing.routesearchsdk.CallFrom;

import com.didi.map.global.component.line.traffic.TrafficData;

import java.util.List;

/**
 * What a route line component draws: from where to where (through the way points), or the given
 * points, and how.
 */
public class LineCompParams {
    public LatLng start;
    public LatLng end;
    public List<LatLng> wayPoints;
    /** The points of the line when they are known already; else start, way points, end. */
    public List<LatLng> linePoints;
    /**
     * Used by CommonLineComponent. PulseLineComponent draws with pulseLineColor instead, which has
     * no default and is 0 until assigned.
     */
    public int lineColor = 0xff1a73e8;
    public int lineWidth;
    public int zIndex = 1;
    /**
     * When this is null, both route planners send CallFrom.UNKNOWN.
     */
    public CallFrom caller;
    public boolean hasLineExtensionAnim;
    public long lineExtensionAnimDuration;
    public boolean hasPulseAnim;
    public long pulseAnimDuration;
    public int pulseLineColor;
    /** Traffic colouring of the line's stretches, when the caller knows it already. */
    public List<TrafficData> trafficDatas;

    public List<LatLng> getLinePoints() {
        return linePoints;
    }

    public List<TrafficData> getTrafficDatas() {
        return trafficDatas;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public int getLineColor() {
        return lineColor;
    }

    public boolean isHasLineExtensionAnim() {
        return hasLineExtensionAnim;
    }

    public long getLineExtensionAnimDuration() {
        return lineExtensionAnimDuration;
    }

    public static class Builder {
        /**
         * The Builder fills one instance and build() returns that same object. Calling build()
         * twice gives the same params, and later setter calls still change it.
         */
        private final LineCompParams p = new LineCompParams();

        public Builder start(LatLng v) {
            p.start = v;
            return this;
        }

        public Builder end(LatLng v) {
            p.end = v;
            return this;
        }

        public Builder wayPoints(List<LatLng> v) {
            p.wayPoints = v;
            return this;
        }

        public Builder linePoints(List<LatLng> v) {
            p.linePoints = v;
            return this;
        }

        public Builder lineColor(int v) {
            p.lineColor = v;
            return this;
        }

        public Builder lineWidth(int v) {
            p.lineWidth = v;
            return this;
        }

        public Builder zIndex(int v) {
            p.zIndex = v;
            return this;
        }

        public Builder caller(CallFrom v) {
            p.caller = v;
            return this;
        }

        public Builder hasLineExtensionAnim(boolean v) {
            p.hasLineExtensionAnim = v;
            return this;
        }

        public Builder hasPulseAnim(boolean v) {
            p.hasPulseAnim = v;
            return this;
        }

        public LineCompParams build() {
            return p;
        }
    }
}
