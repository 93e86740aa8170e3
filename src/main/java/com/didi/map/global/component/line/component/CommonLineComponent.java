/*
 * Draws one map line through the points taken from its parameters. The factory calls
 * setConfigParam and then create, which stores the map; start() removes any earlier line and adds
 * a new one. stop() removes the line, and destroy() also drops the map, so a later start() draws
 * nothing. Visibility chosen before start() is kept and applied when the line is added, and the
 * listener hears the start and the finish of each successful draw.
 */
package com.didi.map.global.component.line.component;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.map.global.component.line.LineCompParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The plain route line: the given points, or the start, the way points and the end in order.
 */
public class CommonLineComponent implements ICompLineContract<LineCompParams> {

    private Map mMap;
    private LineCompParams mParams;
    private Line mLine;
    private OnDrawLineListener mListener;
    /**
     * Applied to the next line that start() adds, so hiding before drawing keeps the new line
     * hidden.
     */
    private boolean mVisible = true;

    @Override
    public void create(Context context, Map map) {
        mMap = map;
    }

    @Override
    public void setConfigParam(LineCompParams param) {
        mParams = param;
    }

    @Override
    public void onMapVisible(boolean visible) {
    }

    @Override
    public List<LatLng> getAllLinePoints() {
        List<LatLng> points = new ArrayList<>();
        if (mParams == null) {
            return points;
        }
        // Explicit line points take over completely; start, way points and end are ignored then.
        if (mParams.linePoints != null && !mParams.linePoints.isEmpty()) {
            points.addAll(mParams.linePoints);
            return points;
        }
        if (mParams.start != null) {
            points.add(mParams.start);
        }
        // Null way points are skipped. For example, start, [null, B], end yields three points.
        if (mParams.wayPoints != null) {
            for (LatLng p : mParams.wayPoints) {
                if (p != null) {
                    points.add(p);
                }
            }
        }
        if (mParams.end != null) {
            points.add(mParams.end);
        }
        return points;
    }

    @Override
    public void start() {
        // Removing first means repeated start() calls never leave two lines on the map.
        stop();
        List<LatLng> points = getAllLinePoints();
        // A line needs at least two points. A start with no end and no way points gives one point,
        // so nothing is drawn and the listener hears nothing.
        if (mMap == null || points.size() < 2) {
            return;
        }
        if (mListener != null) {
            mListener.onLineDrawStart();
        }
        LineOptions o = new LineOptions().add(points).color(lineColor(mParams)).zIndex(mParams.zIndex).visible(mVisible);
        // A width of 0 or less keeps the map's default width.
        if (mParams.lineWidth > 0) {
            o.width(mParams.lineWidth);
        }
        mLine = mMap.addLine(o);
        if (mListener != null) {
            mListener.onLineDrawFinished();
        }
    }

    /** The colour the line is drawn in. */
    protected int lineColor(LineCompParams params) {
        // Subclasses change only the colour here; PulseLineComponent returns pulseLineColor.
        return params.lineColor;
    }

    @Override
    public void stop() {
        if (mLine != null && mMap != null) {
            mMap.remove(mLine);
        }
        mLine = null;
    }

    @Override
    public void destroy() {
        stop();
        // With the map gone, a later start() returns before drawing.
        mMap = null;
    }

    @Override
    public List<IMapElement> getBestViewElements() {
        // Stays empty until start() has drawn a line.
        List<IMapElement> list = new ArrayList<>();
        if (mLine != null) {
            list.add(mLine);
        }
        return list;
    }

    @Override
    public void setListener(OnDrawLineListener listener) {
        mListener = listener;
    }

    @Override
    public void setLineVisible(boolean visible) {
        mVisible = visible;
        if (mLine != null) {
            mLine.setVisible(visible);
        }
    }
}
