/*
 * Screen-pixel overlap tests: rectangle against rectangle by the distance between centers, and a
 * polyline against a rectangle segment by segment. Each segment counts if an endpoint lies inside
 * the rectangle or if it crosses one of the four edges. Crossing is decided by a bounding-box
 * rejection followed by a cross-product straddle test.
 */
package com.didi.map.global.flow.scene.order.serving.carpool;

import android.graphics.PointF;
import android.graphics.Rect;

import java.util.List;

public class IntersectUtil {

    /**
     * Overlap requires the center distance on both axes to be below half the summed widths and
     * heights; integer division truncates. Example: a (0,0,10,10) and b (10,0,20,10) have centers
     * 5 and 15, distance 10, half-sum 10, so edges that only touch return false.
     */
    public static boolean isRectIntersectWithRect(Rect aRect, Rect bRect) {
        int aCenterX = (aRect.left + aRect.right) / 2;
        int bCenterX = (bRect.left + bRect.right) / 2;
        int aCenterY = (aRect.top + aRect.bottom) / 2;
        int bCenterY = (bRect.top + bRect.bottom) / 2;
        if (Math.abs(aCenterX - bCenterX) < (aRect.right - aRect.left + bRect.right - bRect.left) / 2
                && Math.abs(aCenterY - bCenterY) < (aRect.bottom - aRect.top + bRect.bottom - bRect.top) / 2) {
            return true;
        }
        return false;
    }

    public static boolean isLineIntersectWithRect(Rect rect, List<PointF> pointList) {
        // A list with fewer than two points forms no segment and returns false.
        for (int i = 0; i < pointList.size() - 1; i++) {
            if (isLineIntersectWithRect(rect, pointList.get(i), pointList.get(i + 1))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isLineIntersectWithRect(Rect rect, PointF p1, PointF p2) {
        // Endpoints are truncated to int for Rect.contains; this catches a segment lying wholly
        // inside, which crosses no edge.
        if (rect.contains((int) p1.x, (int) p1.y) || rect.contains((int) p2.x, (int) p2.y)) {
            return true;
        }

        PointF leftUpPoint = new PointF(rect.left, rect.top);
        PointF leftDownPoint = new PointF(rect.left, rect.bottom);
        if (isLineIntersectWithLine(p1, p2, leftUpPoint, leftDownPoint)) { // 如果与左边的竖直线相交，返回true
            return true;
        }
        PointF rightUpPoint = new PointF(rect.right, rect.top);
        if (isLineIntersectWithLine(p1, p2, leftUpPoint, rightUpPoint)) { // 如果与最上面的水平线相交，返回true
            return true;
        }
        PointF rightDownPoint = new PointF(rect.right, rect.bottom);
        if (isLineIntersectWithLine(p1, p2, rightUpPoint, rightDownPoint)) { // 如果与最右边的竖直线相交，返回true
            return true;
        }
        if (isLineIntersectWithLine(p1, p2, leftDownPoint, rightDownPoint)) {  // 如果与最下边的水平线相交，返回true
            return true;
        }
        return false;
    }

    /**
     * 判断两条线段是否相交
     *
     * @param A1 线段A端点坐标
     * @param A2 线段A端点坐标
     * @param B1 线段B端点坐标
     * @param B2 线段B端点坐标
     * @return true：线段A与线段B相交
     */
    private static boolean isLineIntersectWithLine(PointF A1, PointF A2, PointF B1, PointF B2) {
        //快速排斥
        if (Math.min(A1.x, A2.x) <= Math.max(B1.x, B2.x) &&
                Math.min(B1.y, B2.y) <= Math.max(A1.y, A2.y) &&
                Math.min(B1.x, B2.x) <= Math.max(A1.x, A2.x) &&
                Math.min(A1.y, A2.y) <= Math.max(B1.y, B2.y)) {

            //跨立实验
            double m = (B1.x - A1.x) * (A2.y - A1.y) - (A2.x - A1.x) * (B1.y - A1.y);
            // m and n are cross products of A's direction with the vectors to B1 and B2, so
            // opposite signs or zero mean B's ends lie on opposite sides of A's line or on it; p
            // and q do the same for A's ends against B.
            double n = (B2.x - A1.x) * (A2.y - A1.y) - (A2.x - A1.x) * (B2.y - A1.y);
            double p = (A1.x - B1.x) * (B2.y - B1.y) - (B2.x - B1.x) * (A1.y - B1.y);
            double q = (A2.x - B1.x) * (B2.y - B1.y) - (B2.x - B1.x) * (A2.y - B1.y);

            // Zero products count, so touching or collinear ends intersect. Example: A (0,0)-(2,2)
            // and B (0,2)-(2,0) give m=-4, n=4, p=4, q=-4, so both products are -16 and the result
            // is true.
            return (m * n <= 0 && p * q <= 0);
        }
        return false;
    }
}
