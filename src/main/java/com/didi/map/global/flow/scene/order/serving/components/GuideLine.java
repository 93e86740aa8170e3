/*
 * Draws one straight two-point line on a map view from the param's start to its end, styled from
 * GuideLineParam with fallbacks for width and color. show can be called again and again: each call
 * removes the previous line before adding a new one. destroy removes the current line.
 */
package com.didi.map.global.flow.scene.order.serving.components;

import android.util.TypedValue;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.map.global.flow.R;
import com.didi.map.global.flow.scene.order.serving.param.GuideLineParam;
import com.didi.map.global.flow.utils.ZIndexUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideLine {
    private GuideLineParam mParam;
    private MapView mMapView;
    /**
     * The line currently on the map, replaced on each show.
     */
    private Line mWalkingLine;

    public GuideLine(GuideLineParam param, MapView mapView) {
        mParam = param;
        mMapView = mapView;
    }

    public void show() {
        // Nothing is drawn without a param or a map view.
        if (mParam == null || mMapView == null) {
            return;
        }

        List<LatLng> pathList = new ArrayList<>(2);
        pathList.add(mParam.start);
        pathList.add(mParam.end);

        refreshWalkingLine(pathList);
    }

    private void refreshWalkingLine(final List<LatLng> pathPoints) {
        if (pathPoints == null) {
            return;
        }

        // The old line is removed first so repeated calls never stack lines.
        if (mWalkingLine != null) {
            mMapView.getMap().remove(mWalkingLine);
        }

        LineOptions options = new LineOptions();
        options.add(pathPoints);
        options.type(2);
        options.lineEndType(1);

        double lineWidth;
        // Width is lineWidthDp converted from dp to pixels, or 5 dp when it is not positive; for
        // example, 5 dp gives 10 px at density 2.
        if (mParam != null && mParam.lineWidthDp > 0) {
            lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mParam.lineWidthDp, mMapView.getContext().getResources().getDisplayMetrics());
        } else {
            lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, mMapView.getContext().getResources().getDisplayMetrics());
        }

        options.width(lineWidth);

        // Spacing is fixed at 10 dp and is not taken from the params.
        float spaceWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mMapView.getContext().getResources().getDisplayMetrics());
        options.spacing(spaceWidth);

        int color;
        // A lineColor of 0 means unset and falls back to the resource color.
        if (mParam == null || mParam.lineColor == 0) {
            color = mMapView.getResources().getColor(R.color.global_recommend_line_color);
        } else {
            color = mParam.lineColor;
        }

        options.color(color);

        options.zIndex(ZIndexUtil.getZIndex(8));

        mWalkingLine = mMapView.getMap().addLine(options);
    }

    public void destroy() {
        if (mWalkingLine != null) {
            mMapView.getMap().remove(mWalkingLine);
        }
    }

    public Line getWalkingLine() {
        return mWalkingLine;
    }
}
