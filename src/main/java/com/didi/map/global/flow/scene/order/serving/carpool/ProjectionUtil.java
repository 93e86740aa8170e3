/*
 * Works out where an info window of a given pixel size would sit beside a map marker, and tests
 * whether a location falls inside that area. getInfoWindowBounderPoints finds the edge of the
 * marker icon facing the requested side. It builds the window's four corners in screen pixels and
 * returns them as LatLng values. getInfoWindowRect maps those corners back to pixels and takes
 * their bounding box, and isLatLngInRect hit-tests a location against that box. Every conversion
 * goes through the one Projection held by the instance.
 */
package com.didi.map.global.flow.scene.order.serving.carpool;

import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.common.map.Projection;
import com.didi.common.map.model.InfoWindow;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * projection工具类
 */
public class ProjectionUtil {
    /**
     * Single projection used for every LatLng-to-pixel and pixel-to-LatLng conversion here, so
     * corners and rectangles stay consistent only while the same projection is used for both
     * steps.
     */
    private Projection mProjection;

    public ProjectionUtil(Projection projection) {
        mProjection = projection;
    }

    /**
     * 根据position获取infowindow相对于marker的位置
     * @param position infowindow相对marker的方位
     * @param marker 宿主marker
     * @return 返回四个顶点坐标
     */
    public List<LatLng> getInfoWindowBounderPoints(InfoWindow.Position position, Marker marker,
                                                   int PoiInfoWindowWidth, int PoiInfoWindowHeight) {
        // Every early exit returns this empty list, so callers get zero points rather than null
        // when the marker, its icon bitmap or a projection step is unavailable.
        List<LatLng> points = new ArrayList<LatLng>();
        if (marker == null || marker.getIcon() == null || marker.getIcon().getBitmap() == null) {
            return points;
        }
        LatLng markerLatLng = marker.getPosition();
        MarkerOptions markerOptions = marker.getOptions();
//        获取marker相对于icon的锚点坐标系距离
        int anchorVHeight = 0;
        // Pixel distance from the anchor to the icon edge that faces the window horizontally;
        // anchorVHeight is the same idea vertically.
        int anchorURight = 0;
//        获取marker锚点
        int bitmapWidth = marker.getIcon().getBitmap().getWidth();
        {
            // Left-side positions measure from the anchor to the icon's left edge (width ×
            // anchorU); all others measure to the right edge. For example, width 40 and anchorU
            // 0.25 give 10 for left positions and 30 otherwise. TOP and BOTTOM compute this value
            // too, but the shift below never uses it for them.
            if (position == InfoWindow.Position.LEFT
                    || position == InfoWindow.Position.LEFT_TOP
                    || position == InfoWindow.Position.LEFT_BOTTOM)
                anchorURight = (int) (bitmapWidth * markerOptions.getAnchorU());
            else
                anchorURight = (int) (bitmapWidth - bitmapWidth * markerOptions.getAnchorU());
        }
        {
            int bitmapHeight = marker.getIcon().getBitmap().getHeight();
            // Bottom positions measure from the anchor down to the icon's lower edge, and the rest
            // measure up to its upper edge. With height 60 and anchorV 1.0 (anchor at the icon's
            // foot), bottom positions get 0 and the others get 60.
            if (position == InfoWindow.Position.BOTTOM
                    || position == InfoWindow.Position.LEFT_BOTTOM
                    || position == InfoWindow.Position.RIGHT_BOTTOM) {
                anchorVHeight = (int) (bitmapHeight - bitmapHeight * markerOptions.getAnchorV());
            } else {
                anchorVHeight = (int) (bitmapHeight * marker.getOptions().getAnchorV());
            }
        }
        //        将marker地理坐标转换成屏幕坐标
        PointF originPoint = mProjection.toScreenLocation(markerLatLng);
        // Without a screen point for the marker no offsets can be applied, so the empty list is
        // returned.
        if (originPoint == null) return points;
        //        定位到icon边缘位置
        switch (position) {
            case LEFT : originPoint.x-=anchorURight; break;
            case TOP : originPoint.y-=anchorVHeight;break;
            case RIGHT :originPoint.x+=anchorURight; break;
            case BOTTOM : originPoint.y+=anchorVHeight; break;
            case LEFT_TOP : originPoint.x-=anchorURight;originPoint.y-=anchorVHeight;break;
            case LEFT_BOTTOM : originPoint.x-=anchorURight;originPoint.y+=anchorVHeight;break;
            case RIGHT_TOP: originPoint.x+=anchorURight;originPoint.y-=anchorVHeight;break;
            case RIGHT_BOTTOM : originPoint.x+=anchorURight;originPoint.y+=anchorVHeight;break;
            default: break;
        }
        // The edge pixel is turned into a LatLng and then back into pixels at the next step, so
        // the corners are built from the projection's own round-tripped value.
        LatLng targetPoint = mProjection.fromScreenLocation(originPoint);
//        fromScreenLocation可能返回空，此时退回marker坐标
        if (targetPoint == null) targetPoint = markerLatLng;
        PointF targetPixels = mProjection.toScreenLocation(targetPoint);
        if (targetPixels == null) return points;
//        边界的四个顶点像素坐标
        switch (position) {
            case LEFT : return getLeftPoints(targetPixels, PoiInfoWindowWidth, PoiInfoWindowHeight);
            case TOP : return getTopPoints(targetPixels,PoiInfoWindowWidth,PoiInfoWindowHeight);
            case RIGHT : return getRightPoints(targetPixels,PoiInfoWindowWidth,PoiInfoWindowHeight);
            case BOTTOM : return getBottomPoints(targetPixels,PoiInfoWindowWidth,PoiInfoWindowHeight);
            case LEFT_TOP : return getLeftTopPoints(targetPixels,PoiInfoWindowWidth,PoiInfoWindowHeight);
            case LEFT_BOTTOM : return getLeftBottomPoints(targetPixels,PoiInfoWindowWidth,PoiInfoWindowHeight);
            case RIGHT_TOP : return getRightTopPoints(targetPixels,PoiInfoWindowWidth,PoiInfoWindowHeight);
            case RIGHT_BOTTOM : return getRightBottomPoints(targetPixels,PoiInfoWindowWidth,PoiInfoWindowHeight);
            default: return points;
        }
    }

    /**
     * Window centred horizontally above the point. With target (100, 200), width 80 and height 40,
     * the corners are (60,200), (60,160), (140,160), (140,200). Four entries are always added,
     * whatever fromScreenLocation returns.
     */
    private List<LatLng> getTopPoints(PointF targetPixels, int poiInfoWindowWidth, int poiInfoWindowHeight) {
        List<LatLng> points = new ArrayList<LatLng>();
        PointF top = new PointF();
        top.x = targetPixels.x - poiInfoWindowWidth * 1.0f / 2f;
        top.y = targetPixels.y;
        points.add(mProjection.fromScreenLocation(top));
        top.x = targetPixels.x - poiInfoWindowWidth * 1.0f / 2f;
        top.y = targetPixels.y - poiInfoWindowHeight;
        points.add(mProjection.fromScreenLocation(top));
        top.x = targetPixels.x + poiInfoWindowWidth * 1.0f / 2f;
        top.y = targetPixels.y - poiInfoWindowHeight;
        points.add(mProjection.fromScreenLocation(top));
        top.x = targetPixels.x + poiInfoWindowWidth * 1.0f / 2f;
        top.y = targetPixels.y;
        points.add(mProjection.fromScreenLocation(top));
        return points;
    }

    /**
     * Mirror of getTopPoints: centred horizontally, but extending height pixels downward from the
     * point. With target (100, 200), width 80 and height 40, the corners are (60,200), (60,240),
     * (140,240), (140,200).
     */
    private List<LatLng> getBottomPoints(PointF targetPixels, int poiInfoWindowWidth, int poiInfoWindowHeight) {
        List<LatLng> points = new ArrayList<LatLng>();
        PointF bottom = new PointF();
        bottom.x = targetPixels.x - poiInfoWindowWidth * 1.0f / 2f;
        bottom.y = targetPixels.y;
        points.add(mProjection.fromScreenLocation(bottom));
        bottom.x = targetPixels.x - poiInfoWindowWidth * 1.0f / 2f;
        bottom.y = targetPixels.y + poiInfoWindowHeight;
        points.add(mProjection.fromScreenLocation(bottom));
        bottom.x = targetPixels.x + poiInfoWindowWidth * 1.0f / 2f;
        bottom.y = targetPixels.y + poiInfoWindowHeight;
        points.add(mProjection.fromScreenLocation(bottom));
        bottom.x = targetPixels.x + poiInfoWindowWidth * 1.0f / 2f;
        bottom.y = targetPixels.y;
        points.add(mProjection.fromScreenLocation(bottom));
        return points;
    }

    /**
     * Window to the left of the point, centred vertically. It spans x from target.x − width to
     * target.x, and y within height/2 above and below.
     */
    private List<LatLng> getLeftPoints(PointF targetPixels, int poiInfoWindowWidth, int poiInfoWindowHeight) {
        List<LatLng> points = new ArrayList<LatLng>();
        PointF left = new PointF();
        left.x = targetPixels.x - poiInfoWindowWidth;
        left.y = targetPixels.y + poiInfoWindowHeight * 1.0f / 2f;
        points.add(mProjection.fromScreenLocation(left));
        left.x = targetPixels.x - poiInfoWindowWidth;
        left.y = targetPixels.y - poiInfoWindowHeight * 1.0f / 2f;
        points.add(mProjection.fromScreenLocation(left));
        left.x = targetPixels.x;
        left.y = targetPixels.y - poiInfoWindowHeight * 1.0f / 2f;
        points.add(mProjection.fromScreenLocation(left));
        left.x = targetPixels.x;
        left.y = targetPixels.y + poiInfoWindowHeight * 1.0f / 2f;
        points.add(mProjection.fromScreenLocation(left));
        return points;
    }

    /**
     * The point becomes the window's lower-right corner, so the window spans width to the left and
     * height upward.
     */
    private List<LatLng> getLeftTopPoints(PointF targetPixels, int poiInfoWindowWidth, int poiInfoWindowHeight) {
        List<LatLng> points = new ArrayList<LatLng>();
        PointF leftTop = new PointF();
        leftTop.x = targetPixels.x;
        leftTop.y = targetPixels.y;
        points.add(mProjection.fromScreenLocation(leftTop));
        leftTop.x = targetPixels.x;
        leftTop.y = targetPixels.y - poiInfoWindowHeight;
        points.add(mProjection.fromScreenLocation(leftTop));
        leftTop.x = targetPixels.x - poiInfoWindowWidth;
        leftTop.y = targetPixels.y - poiInfoWindowHeight;
        points.add(mProjection.fromScreenLocation(leftTop));
        leftTop.x = targetPixels.x - poiInfoWindowWidth;
        leftTop.y = targetPixels.y;
        points.add(mProjection.fromScreenLocation(leftTop));
        return points;
    }

    /**
     * The point becomes the window's upper-right corner, so the window spans width to the left and
     * height downward.
     */
    private List<LatLng> getLeftBottomPoints(PointF targetPixels, int poiInfoWindowWidth, int poiInfoWindowHeight) {
        List<LatLng> points = new ArrayList<LatLng>();
        PointF leftBottom = new PointF();
        leftBottom.x = targetPixels.x;
        leftBottom.y = targetPixels.y + poiInfoWindowHeight;
        points.add(mProjection.fromScreenLocation(leftBottom));
        leftBottom.x = targetPixels.x;
        leftBottom.y = targetPixels.y;
        points.add(mProjection.fromScreenLocation(leftBottom));
        leftBottom.x = targetPixels.x - poiInfoWindowWidth;
        leftBottom.y = targetPixels.y;
        points.add(mProjection.fromScreenLocation(leftBottom));
        leftBottom.x = targetPixels.x - poiInfoWindowWidth;
        leftBottom.y = targetPixels.y + poiInfoWindowHeight;
        points.add(mProjection.fromScreenLocation(leftBottom));
        return points;
    }

    /**
     * Window to the right of the point, centred vertically. It spans x from target.x to target.x +
     * width, and y within height/2 above and below.
     */
    private List<LatLng> getRightPoints(PointF targetPixels, int poiInfoWindowWidth, int poiInfoWindowHeight) {
        List<LatLng> points = new ArrayList<LatLng>();
        PointF right = new PointF();
        right.x = targetPixels.x;
        right.y = targetPixels.y + poiInfoWindowHeight * 1.0f / 2f;
        points.add(mProjection.fromScreenLocation(right));
        right.x = targetPixels.x;
        right.y = targetPixels.y - poiInfoWindowHeight * 1.0f / 2f;
        points.add(mProjection.fromScreenLocation(right));
        right.x = targetPixels.x + poiInfoWindowWidth;
        right.y = targetPixels.y - poiInfoWindowHeight * 1.0f / 2f;
        points.add(mProjection.fromScreenLocation(right));
        right.x = targetPixels.x + poiInfoWindowWidth;
        right.y = targetPixels.y + poiInfoWindowHeight * 1.0f / 2f;
        points.add(mProjection.fromScreenLocation(right));
        return points;
    }

    /**
     * The point becomes the window's lower-left corner, so the window spans width to the right and
     * height upward.
     */
    private List<LatLng> getRightTopPoints(PointF targetPixels, int poiInfoWindowWidth, int poiInfoWindowHeight) {
        List<LatLng> points = new ArrayList<LatLng>();
        PointF rightTop = new PointF();
        rightTop.x = targetPixels.x;
        rightTop.y = targetPixels.y;
        points.add(mProjection.fromScreenLocation(rightTop));
        rightTop.x = targetPixels.x;
        rightTop.y = targetPixels.y - poiInfoWindowHeight;
        points.add(mProjection.fromScreenLocation(rightTop));
        rightTop.x = targetPixels.x + poiInfoWindowWidth;
        rightTop.y = targetPixels.y - poiInfoWindowHeight;
        points.add(mProjection.fromScreenLocation(rightTop));
        rightTop.x = targetPixels.x + poiInfoWindowWidth;
        rightTop.y = targetPixels.y;
        points.add(mProjection.fromScreenLocation(rightTop));
        return points;
    }

    /**
     * The point becomes the window's upper-left corner, so the window spans width to the right and
     * height downward.
     */
    private List<LatLng> getRightBottomPoints(PointF targetPixels, int poiInfoWindowWidth, int poiInfoWindowHeight) {
        List<LatLng> points = new ArrayList<LatLng>();
        PointF rightBottom = new PointF();
        rightBottom.x = targetPixels.x;
        rightBottom.y = targetPixels.y + poiInfoWindowHeight;
        points.add(mProjection.fromScreenLocation(rightBottom));
        rightBottom.x = targetPixels.x;
        rightBottom.y = targetPixels.y;
        points.add(mProjection.fromScreenLocation(rightBottom));
        rightBottom.x = targetPixels.x + poiInfoWindowWidth;
        rightBottom.y = targetPixels.y;
        points.add(mProjection.fromScreenLocation(rightBottom));
        rightBottom.x = targetPixels.x + poiInfoWindowWidth;
        rightBottom.y = targetPixels.y + poiInfoWindowHeight;
        points.add(mProjection.fromScreenLocation(rightBottom));
        return points;
    }

    /**
     * 根据四个顶点经纬度，获取区域像素范围
     * @param latLngs 顶点经纬度
     * @return 返回顶点转换后的像素范围
     */
    public Rect getInfoWindowRect(List<LatLng> latLngs) {
        // No corners means no area, so null is returned rather than an empty Rect.
        if (CollectionUtil.isEmpty(latLngs))
            return null;
//        经纬度转换为像素
        List<PointF> points = new ArrayList<PointF>();
        for (LatLng latLng : latLngs) {
            PointF point = mProjection.toScreenLocation(latLng);
            // A single corner that cannot be placed on screen makes the whole rectangle unusable,
            // so null is returned.
            if (point == null) return null;
            points.add(point);
        }
//        确认四个顶点转换成功
        if (points.size() != 4) return null;
//        定位矩形像素范围
        float left = points.get(0).x;
        float top = points.get(0).y;
        float right = points.get(0).x;
        float bottom = points.get(0).y;
        // Min/max over all converted corners gives the axis-aligned bounding box, which does not
        // depend on corner order. For example, corners (60,200), (60,160), (140,160), (140,200)
        // give left 60, top 160, right 140, bottom 200.
        for (PointF pointF : points) {
            if (pointF.x < left) left = pointF.x;
            if (pointF.y < top) top = pointF.y;
            if (pointF.x > right) right = pointF.x;
            if (pointF.y > bottom) bottom = pointF.y;
        }
        // The int casts truncate toward zero, so a corner at x 60.7 gives a left edge of 60.
        return new Rect((int)left,(int)top,(int)right,(int)bottom);
    }

    /**
     * 判断点的屏幕坐标是否在矩形范围内
     * @return 如果在矩形边界内返回true
     */
    public boolean isLatLngInRect(Rect rect, LatLng latLng) {
        // rect is dereferenced unchecked, so a null rect, including
        // the one getInfoWindowRect can return, throws NullPointerException.
        PointF point = mProjection.toScreenLocation(latLng);
        // A location the projection cannot place on screen counts as outside.
        if (point == null) return false;
        int x = (int)point.x;
        int y = (int)point.y;
        // The comparisons are strict, so points on the border count as outside, and coordinates
        // are truncated first. For example, with Rect(60,160,140,200) a point at (60.5, 180)
        // becomes x 60, which is not greater than 60, so the result is false.
        return x > rect.left && x < rect.right && y > rect.top && y < rect.bottom;

    }
}
