/*
 * Draws a route as one or more map lines from a MultipleLineOptions passed to setConfigParam.
 * create stores the map and context and draws at once, so the options must be set before create;
 * nothing redraws them later. Without segment data the whole point list becomes one line in the
 * line colour; otherwise the route is cut into traffic-coloured segments and line-coloured gaps.
 * Every added line is kept in mLines for destroy and setLineVisible.
 */
package com.didi.map.global.component.line.view.impl;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.util.CollectionUtil;
import com.didi.common.map.util.DLog;
import com.didi.map.global.component.line.view.IMultipleLine;
import com.didi.map.global.component.line.view.options.MultipleLineOptions;
import com.didi.map.global.component.line.view.options.SegmentData;

import java.util.ArrayList;
import java.util.List;

public class MultipleLineV1 implements IMultipleLine {

    private static final String TAG = "MultipleLine";

    private List<IMapElement> mLines;

    private MultipleLineOptions mLineOptions;

    private Map mMap;
    private Context mContext;

    @Override
    public List<IMapElement> getBestViewElements() {
        // Returns the internal list itself, which is null before create.
        return mLines;
    }

    @Override
    public void create(Context context, Map map) {
        mLines = new ArrayList<>();
        mMap = map;
        mContext = context;
        // Draws immediately, so options set after this call are not drawn.
        drawLine();
    }

    @Override
    public void destroy() {
        // Lines are removed and the map reference dropped only when there is a map and at least
        // one line; the options are cleared either way.
        if (mMap != null && !CollectionUtil.isEmpty(mLines)) {
            for (IMapElement overlay : mLines) {
                mMap.remove(overlay);
            }
            mMap = null;
            mLines.clear();
            mLines = null;
        }
        mLineOptions = null;
    }

    @Override
    public void setConfigParam(MultipleLineOptions lineOptions) {
        this.mLineOptions = lineOptions;
    }

    private void drawLine() {
        if (null != mLineOptions && !CollectionUtil.isEmpty(mLineOptions.getPoints())) {
            if (CollectionUtil.isEmpty(mLineOptions.getSegmentDatas())) {
                drawNormalLine();
            } else {
                drawTrafficLine();
            }
        }
    }

    /**
     * Segments must come in ascending order, and toIndex is inclusive. Neighbouring pieces share
     * their boundary point, so the line has no gaps. With 10 points, segments 0–3 and 5–7 give
     * points 0–3 in traffic colour, 3–5 in line colour, 5–7 in traffic colour and 7–9 in line colour.
     */
    private void drawTrafficLine() {
        int lastSegmentIndex = 0;
        int size = mLineOptions.getPoints().size();
        for (SegmentData segmentData : mLineOptions.getSegmentDatas()) {
            if (segmentData == null) {
                continue;
            }
            //有塞车信息
            if (segmentData.fromIndex == lastSegmentIndex && segmentData.toIndex < size) {
                // A segment starting where the last one ended is drawn directly, on the first pass
                // one starting at index 0; subList's end is exclusive, hence toIndex + 1 to
                // include the segment's last point.
                addLine(mLineOptions.getPoints().subList(segmentData.fromIndex, segmentData.toIndex + 1), segmentData.color, mLineOptions.getLineWidth());
                lastSegmentIndex = segmentData.toIndex;
                continue;
            }

            // A later start first gets a line-colour filler from the last end to that start; with
            // 10 points and a first segment 4–6, points 0–4 are drawn plain, then 4–6 in traffic
            // colour.
            if (segmentData.fromIndex > lastSegmentIndex && segmentData.toIndex < size) {
                //补全没有塞车信息的线路
                addLine(mLineOptions.getPoints().subList(lastSegmentIndex, segmentData.fromIndex + 1), mLineOptions.getLineColor(), mLineOptions.getLineWidth());
                //绘制此段线路上的交通情况
                addLine(mLineOptions.getPoints().subList(segmentData.fromIndex, segmentData.toIndex + 1), segmentData.color, mLineOptions.getLineWidth());
                lastSegmentIndex = segmentData.toIndex;
            } else {
                // Segments that start before the last end or reach past the final point are logged
                // and skipped without moving lastSegmentIndex.
                DLog.d(TAG, "drawTrafficLine error");
            }
        }
        // Fills the tail in line colour; if the last segment ends at index size - 1 nothing
        // remains.
        if (lastSegmentIndex < size - 1) {
            addLine(mLineOptions.getPoints().subList(lastSegmentIndex, size), mLineOptions.getLineColor(), mLineOptions.getLineWidth());
        }

    }

    private void drawNormalLine() {
        addLine(mLineOptions.getPoints(), mLineOptions.getLineColor(), mLineOptions.getLineWidth());
    }

    private void addLine(List<LatLng> latLngs, int color, double width) {
        LineOptions lineOptions = new LineOptions();
        lineOptions.color(color);
        lineOptions.width(width);
        lineOptions.setPoints(latLngs);
        lineOptions.lineEndType(1);
        // A zIndex of 0 is treated as unset and leaves the LineOptions default.
        if (null != mLineOptions && mLineOptions.getzIndex() != 0) {
            lineOptions.zIndex(mLineOptions.getzIndex());
        }
        // Recording each line lets destroy remove it and setLineVisible toggle it.
        mLines.add(mMap.addLine(lineOptions));
    }

    @Override
    public void onMapVisible(boolean visible) {
        //do nothing
    }

    @Override
    public void setLineVisible(boolean visible) {
        if (mLines != null && !mLines.isEmpty()) {
            for (IMapElement line : mLines) {
                if (line != null) {
                    line.setVisible(visible);
                }
            }
        }
    }
}
