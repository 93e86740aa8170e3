/*
 * Draws a line that starts as its first stretch and grows point by point until it covers the whole
 * path. Each draw() clears the earlier line and animator, adds a line of the first two points,
 * then sets the rest either at once or through a ValueAnimator that lengthens the shown prefix.
 * clear() removes the line at any time. destroy() clears it and makes every later draw() return
 * early.
 */
package com.didi.map.global.component.line.view.impl;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.util.CollectionUtil;
import com.didi.map.global.component.line.view.ILine;
import com.didi.map.global.component.line.view.options.ILineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one walking line that flows towards its end: the line grows from its first point to the
 * last over the options' animation time, and each draw call replaces the line before.
 */
public class FlowingAnimationLine implements ILine<ILineOptions> {

    private final Context mContext;
    private final Map mMap;
    private final ILineOptions mLineOptions;
    private Line mLine;
    private ValueAnimator mAnimator;
    /**
     * Set only by destroy() and never reset, so a destroyed instance cannot draw again.
     */
    private boolean mDestroy = false;

    public FlowingAnimationLine(Context context, Map map, ILineOptions lineOptions) {
        mContext = context;
        mMap = map;
        mLineOptions = lineOptions;
    }

    @Override
    public List<IMapElement> getBestViewElements() {
        List<IMapElement> list = new ArrayList<>();
        // A hidden line is left out of the elements returned here.
        if (mLine != null && mLine.isVisible()) {
            list.add(mLine);
        }
        return list;
    }

    @Override
    public void setVisibility(boolean visibility) {
        if (mLine != null) {
            mLine.setVisible(visibility);
        }
    }

    @Override
    public void draw(List<LatLng> points) {
        if (mDestroy || mContext == null || mMap == null || mLineOptions == null || CollectionUtil.isEmpty(points)) {
            return;
        }
        clear();
        // Copied so that later changes to the caller's list do not reach the sublists the animator
        // reads.
        final List<LatLng> all = new ArrayList<>(points);
        LineOptions options = new LineOptions();
        options.visible(mLineOptions.getVisible());
        // Starts from at most the first two points; a single point gives a one-point line.
        options.add(all.subList(0, Math.min(2, all.size())));
        // The options give the width in dp, converted here to pixels. For example, 4 dp at density
        // 3 draws 12 px.
        options.width(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mLineOptions.getWidth(), mContext.getResources().getDisplayMetrics()));
        options.color(mLineOptions.getColor());
        options.zIndex(mLineOptions.getzIndex());
        mLine = mMap.addLine(options);
        // Skips the animation when the line could not be added, when there are two points or
        // fewer, or when the time is 0 or less; the whole path is then set at once.
        if (mLine == null || all.size() <= 2 || mLineOptions.getAnimationTime() <= 0) {
            updateLinePoints(all);
            return;
        }
        // Animates how many points are shown, from 2 up to the full size. For example, with 10
        // points the value halfway through is 2 + 0.5 × 8 = 6, which shows subList(0, 6).
        mAnimator = ValueAnimator.ofInt(2, all.size());
        mAnimator.setDuration(mLineOptions.getAnimationTime());
        mAnimator.addUpdateListener(animation -> updateLinePoints(all.subList(0, (Integer) animation.getAnimatedValue())));
        mAnimator.start();
    }

    @Override
    public void updateLinePoints(List<LatLng> points) {
        if (mLine != null) {
            // The line gets a copy rather than the sublist view of the animator's list.
            mLine.setPoints(new ArrayList<>(points));
        }
    }

    @Override
    public void destroy() {
        mDestroy = true;
        clear();
    }

    public void clear() {
        if (mAnimator != null) {
            // Cancelling first stops any further updates for this line. Once mLine is null,
            // updateLinePoints does nothing.
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mLine != null && mMap != null) {
            mMap.remove(mLine);
        }
        mLine = null;
    }
}
