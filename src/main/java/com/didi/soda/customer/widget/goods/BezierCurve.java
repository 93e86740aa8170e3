/*
 * Evaluates a point on a quadratic or a cubic Bezier curve at parameter t from three or four
 * control points; the private constructor keeps it a static-only helper.
 */
package com.didi.soda.customer.widget.goods;

import android.graphics.PointF;

public final class BezierCurve {
    private BezierCurve() {

    }

    /**
     * Computes (1-t)²p0 + 2(1-t)t·p1 + t²p2 per axis; t=0 gives p0 and t=1 gives p2. Example:
     * t=0.5, p0=(0,0), p1=(1,2), p2=(2,0) gives (1,1). t is not clamped.
     */
    public static PointF bezier(float t, PointF p0, PointF p1, PointF p2) {
        float u = 1.0F - t;
        PointF p = new PointF();
        p.x = u * u * p0.x + 2.0F * u * t * p1.x + t * t * p2.x;
        p.y = u * u * p0.y + 2.0F * u * t * p1.y + t * t * p2.y;
        return p;
    }

    /**
     * Weights uuu, 3uut, 3utt and ttt sum to 1; at t=0.5 they are 0.125, 0.375, 0.375 and 0.125. t
     * is not clamped.
     */
    public static PointF bezier(float t, PointF p0, PointF p1, PointF p2, PointF p3) {
        float u = 1.0F - t;
        PointF p = new PointF();
        float tt = t * t;
        float uu = u * u;
        float uuu = uu * u;
        float ttt = tt * t;
        p.x = uuu * p0.x;
        p.x += 3 * u * u * t * p1.x;
        p.x += 3 * u * t * t * p2.x;
        p.x += ttt * p3.x;

        p.y = uuu * p0.y;
        p.y += 3 * u * u * t * p1.y;
        p.y += 3 * u * t * t * p2.y;
        p.y += ttt * p3.y;
        return p;
    }
}
