/*
 * Holds the settings for one line drawn between two map points: an id, color, width, spacing,
 * mode, start and end points, optional way points and an animation flag. The ID_LINE_* constants
 * name the four segments (start to end, pickup to drop-off, start to pickup, drop-off to end), and
 * the comments beside them give the meaning of each. The constructor fixes the geometry and style.
 * Spacing and animation are set only through their setters.
 */
package com.didi.map.global.flow.scene.minibus.param;

import com.didi.common.map.model.LatLng;

import java.util.List;

public class CommonLineParam {

    //起点与终点连线
    public static final String ID_LINE_START_END = "id_line_start_end";
    //接驾点与下车点连线
    public static final String ID_LINE_PICKUP_DROPOFF = "id_line_pickup_dropoff";
    //起点与接驾点连线
    public static final String ID_LINE_START_PICKUP = "id_line_start_pickup";
    //下车点与终点连线
    public static final String ID_LINE_DROPOFF_END = "id_line_dropoff_end";

    /**
     * Free-form key for the line. Nothing here checks that it matches one of the ID_LINE_*
     * constants.
     */
    private String id;
    private int lineColor;
    private int lineWidth;
    /**
     * Not set by the constructor, so it stays 0 until setLineSpace is called.
     */
    private int lineSpace;
    private LatLng startPoint;
    private LatLng endPoint;
    private int lineMode;
    /**
     * The caller's list is stored by reference, so later changes to that list show up here. It may
     * be null.
     */
    private List<LatLng> wayPoints;
    /**
     * Defaults to false because the constructor never sets it.
     */
    private boolean animate;//是否以动画显示

    /**
     * Sets every field except lineSpace and animate, which keep their Java defaults of 0 and
     * false.
     */
    public CommonLineParam(String id, int lineColor, int lineWidth, int lineMode, LatLng startPoint,
            LatLng endPoint, List<LatLng> wayPoints) {
        this.id = id;
        this.lineColor = lineColor;
        this.lineWidth = lineWidth;
        this.lineMode = lineMode;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.wayPoints = wayPoints;
    }

    public String getId() {
        return id;
    }

    public LatLng getStartPoint() {
        return startPoint;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getLineSpace() {
        return lineSpace;
    }

    public void setLineSpace(int lineSpace) {
        this.lineSpace = lineSpace;
    }

    public int getLineMode() {
        return lineMode;
    }

    public void setLineMode(int lineMode) {
        this.lineMode = lineMode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStartPoint(LatLng startPoint) {
        this.startPoint = startPoint;
    }

    public void setEndPoint(LatLng endPoint) {
        this.endPoint = endPoint;
    }

    public void setWayPoints(List<LatLng> wayPoints) {
        this.wayPoints = wayPoints;
    }

    public boolean getAnimate() {
        return animate;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    @Override
    public String toString() {
        // Leaves out lineSpace and animate, so two objects that differ only in those fields print
        // the same.
        return "CommonLineParam{"
                + "id='" + id + '\''
                + ", lineColor=" + lineColor
                + ", lineWidth=" + lineWidth
                + ", lineMode=" + lineMode
                + ", startPoint=" + startPoint
                + ", endPoint=" + endPoint
                + ", wayPoints=" + wayPoints
                + '}';
    }
}
