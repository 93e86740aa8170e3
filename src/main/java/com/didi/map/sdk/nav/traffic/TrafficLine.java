/*
 * Keeps its own list of the route's points and turns the options' traffic stretches into an
 * ordered list of segments in buildSegments. draw() renders one map line per segment after
 * removing the previous lines. addToMap must come after setTrafficOptions; it either draws
 * everything at once or lets a ValueAnimator widen the drawn point count from 2 to all points.
 * erase rewrites both the points and the options' traffic data so that index 0 becomes the car's
 * position, then rebuilds and redraws; highLight and setZIndex restyle what is drawn.
 */
package com.didi.map.sdk.nav.traffic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.map.sdk.nav.traffic.model.TrafficLineAnimatorOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The driver's route on the passenger's map in traffic colours: one line per stretch (the gaps
 * between stretches in the line colour). It can grow from its start in an animation, be erased up
 * to the car, highlighted (major colours) or dimmed (minor colours), and removed.
 */
public class TrafficLine {

    private Map mMap;
    private TrafficOptions mOptions;
    private final List<Line> mLines = new ArrayList<>();
    /** Per line: its first index in the route's points and its two colours. */
    private final List<int[]> mSegments = new ArrayList<>();
    private List<LatLng> mPoints = new ArrayList<>();
    private boolean mHighLight = true;
    private int mZIndex;
    private ValueAnimator mAnimator;

    public void setTrafficOptions(TrafficOptions options) {
        mOptions = options;
        mPoints = options == null || options.points == null ? new ArrayList<>() : new ArrayList<>(options.points);
    }

    /** Draws the line; with animator options it grows from the start over their duration. */
    public void addToMap(Map map, TrafficLineAnimatorOptions animatorOptions) {
        // Removing first cancels a running extension and clears the old lines, so adding twice
        // never leaves two copies.
        remove();
        mMap = map;
        if (map == null || mOptions == null || mPoints.size() < 2) {
            return;
        }
        buildSegments();
        if (animatorOptions == null || animatorOptions.duration <= 0) {
            draw(mPoints.size());
            return;
        }
        final TrafficLineAnimatorOptions.TrafficLineAnimatorListener listener = animatorOptions.animatorListener;
        // Starts at 2 because a line needs two points; each frame redraws every stretch up to the
        // animated count.
        mAnimator = ValueAnimator.ofInt(2, mPoints.size());
        mAnimator.setDuration(animatorOptions.duration);
        mAnimator.addUpdateListener(a -> draw((Integer) a.getAnimatedValue()));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onEnd();
                }
            }
        });
        mAnimator.start();
    }

    private void buildSegments() {
        mSegments.clear();
        int last = mPoints.size() - 1;
        int next = 0;
        if (mOptions.trafficDatas != null) {
            for (TrafficData d : mOptions.trafficDatas) {
                // Stretches that overlap an earlier one, are empty or reversed, or run past the
                // last point are skipped, so the data must come ordered by fromIndex. Example: 10
                // points and one stretch 2 to 5 give a 0-2 segment in the line colour, 2-5 in its
                // own colour, then 5-9 in the line colour.
                if (d == null || d.fromIndex < next || d.toIndex <= d.fromIndex || d.toIndex > last) {
                    continue;
                }
                if (d.fromIndex > next) {
                    mSegments.add(new int[]{next, d.fromIndex, mOptions.lineColor, mOptions.lineMinorColor});
                }
                mSegments.add(new int[]{d.fromIndex, d.toIndex, d.color, d.minorColor});
                next = d.toIndex;
            }
        }
        if (next < last) {
            mSegments.add(new int[]{next, last, mOptions.lineColor, mOptions.lineMinorColor});
        }
    }

    /** Draws the stretches that lie within the first count points. */
    private void draw(int count) {
        clearLines();
        for (int[] seg : mSegments) {
            // Cuts a segment at the last drawn point; because segments are ordered, the first one
            // starting at or past that point ends the loop. Example: segments 0-5 and 5-9 with
            // count 7 draw 0-5 and 5-6.
            int to = Math.min(seg[1], count - 1);
            if (to <= seg[0]) {
                break;
            }
            LineOptions o = new LineOptions().add(new ArrayList<>(mPoints.subList(seg[0], to + 1)))
                    .color(mHighLight || seg[3] == 0 ? seg[2] : seg[3]).zIndex(mZIndex);
            if (mOptions.lineWidth > 0) {
                o.width(mOptions.lineWidth);
            }
            mLines.add(mMap.addLine(o));
        }
    }

    public List<Line> getLines() {
        return mLines;
    }

    /** Erases the route up to the point index, with newStart as the line's new first point. */
    public void erase(int index, LatLng newStart) {
        if (mMap == null || mOptions == null || index < 0 || index >= mPoints.size() - 1 || newStart == null) {
            return;
        }
        List<LatLng> remaining = new ArrayList<>();
        remaining.add(newStart);
        // Points from index+1 onwards keep their order behind newStart, so an old index i becomes
        // i - index.
        remaining.addAll(mPoints.subList(index + 1, mPoints.size()));
        List<TrafficData> shifted = new ArrayList<>();
        if (mOptions.trafficDatas != null) {
            for (TrafficData d : mOptions.trafficDatas) {
                if (d == null || d.toIndex <= index) {
                    continue;
                }
                TrafficData s = new TrafficData();
                // A stretch that the car is inside now starts at the new first point; stretches
                // wholly behind the car were skipped above.
                s.fromIndex = Math.max(0, d.fromIndex - index);
                s.toIndex = d.toIndex - index;
                s.color = d.color;
                s.minorColor = d.minorColor;
                shifted.add(s);
            }
        }
        // The options object itself is changed, so later calls work from the erased route.
        mOptions.trafficDatas = shifted;
        mPoints = remaining;
        buildSegments();
        draw(mPoints.size());
    }

    /** Major colours when highlighted, minor colours when not. */
    public void highLight(boolean highLight) {
        mHighLight = highLight;
        if (!mLines.isEmpty()) {
            draw(mPoints.size());
        }
    }

    public void setZIndex(int zIndex) {
        mZIndex = zIndex;
        for (Line line : mLines) {
            line.setZIndex(zIndex);
        }
    }

    private void clearLines() {
        if (mMap != null) {
            for (Line line : mLines) {
                mMap.remove(line);
            }
        }
        mLines.clear();
    }

    public void remove() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        clearLines();
    }
}
