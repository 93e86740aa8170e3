/*
 * Draws one dashed line on the map from a list of points, styled from an ILineOptions. draw must
 * run on the main thread; it removes the line this object added earlier and adds a fresh one, so
 * repeated calls replace rather than stack lines. setVisibility and updateLinePoints act on that
 * stored line and are ignored before the first draw.
 */
package com.didi.map.global.component.line.view.impl;

import android.content.Context;
import android.util.TypedValue;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.util.CollectionUtil;
import com.didi.common.map.util.DLog;
import com.didi.map.global.component.line.utils.Utils;
import com.didi.map.global.component.line.view.ILine;
import com.didi.map.global.component.line.view.options.ILineOptions;

import java.util.ArrayList;
import java.util.List;

public class DottedLine implements ILine<ILineOptions> {

    private static final String TAG = DottedLine.class.getSimpleName();

    private Line mDottedLine;

    private Context mContext;
    private Map mMap;

    private boolean mDestroy = false;

    private ILineOptions mLineOptions;

    public DottedLine(Context context, Map map, ILineOptions lineOptions) {
        mLineOptions = lineOptions;
        mMap = map;
        mContext = context;
    }

    @Override
    public List<IMapElement> getBestViewElements() {
        List<IMapElement> list = new ArrayList<>();
        // Only a visible line is offered for camera fitting, so a hidden line yields an empty
        // list.
        if (mDottedLine != null && mDottedLine.isVisible()) {
            list.add(mDottedLine);
        }
        return list;
    }

    @Override
    public void setVisibility(boolean visibility) {
        if (mDottedLine != null) {
            mDottedLine.setVisible(visibility);
        }
    }

    @Override
    public void draw(List<LatLng> points) {
        // Throws instead of drawing when called off the main thread.
        if (!Utils.isMainThread()) {
            throw new RuntimeException("don't run main thread.");
        }

        if (mDestroy) {
            return;
        }

        // Missing context, options or points leave any existing line untouched, since this return
        // comes before clear.
        if (mContext == null || CollectionUtil.isEmpty(points) || mLineOptions == null) {
            return;
        }

        // Removes the previous line so a redraw replaces it instead of adding a second one.
        clear();

        LineOptions lineOptions = new LineOptions();
        lineOptions.visible(mLineOptions.getVisible());
        lineOptions.add(points);
        lineOptions.type(2);
        lineOptions.lineEndType(1);
        // Width and spacing are given in dp and converted to pixels; for example, width 3 at
        // density 2.0 becomes 6 px.
        lineOptions.width(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mLineOptions.getWidth(), mContext.getResources().getDisplayMetrics()));
        lineOptions.spacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mLineOptions.getSpacing(), mContext.getResources().getDisplayMetrics()));
        lineOptions.color(mLineOptions.getColor());
        lineOptions.zIndex(mLineOptions.getzIndex());
        mDottedLine = mMap.addLine(lineOptions);
        if (null != mDottedLine) {
            DLog.d(TAG, "add mDottedLine :" + mDottedLine.hashCode());
        }
    }

    @Override
    public void updateLinePoints(List<LatLng> points) {
        if (mDottedLine != null) {
            mDottedLine.setPoints(points);
        }
    }


    @Override
    public void destroy() {
        // Set before clearing so any later draw call returns early.
        mDestroy = true;
        clear();
    }


    public void clear() {
        if (mDottedLine != null && mMap != null) {
            mMap.remove(mDottedLine);
        }
    }

}
