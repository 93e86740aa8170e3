package com.didi.map.global.component.line.view.options;

import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A route line made of several map lines: its points, its colour and width, and the traffic
 * segments (point index ranges) drawn in their own colours.
 */
public class MultipleLineOptions {

    private List<LatLng> points = new ArrayList<>();
    private List<SegmentData> segmentDatas = new ArrayList<>();
    private int lineColor = 0xff1a73e8;
    private double lineWidth = 6;
    private int zIndex;

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }

    public List<SegmentData> getSegmentDatas() {
        return segmentDatas;
    }

    public void setSegmentDatas(List<SegmentData> segmentDatas) {
        this.segmentDatas = segmentDatas;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public double getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(double lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** 0 leaves the map's default order. */
    public int getzIndex() {
        return zIndex;
    }

    public void setzIndex(int zIndex) {
        this.zIndex = zIndex;
    }
}
