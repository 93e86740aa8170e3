/*
 * Draws a curved line between two map points as a bitmap ground overlay. init registers map
 * listeners, and after the map first reports stable, each camera change whose zoom moved past the
 * threshold redraws the curve. A draw projects start, end and a computed control point to screen
 * pixels, shifts them into a bitmap just large enough for all three, strokes a quadratic curve
 * into it, and adds it as an overlay bounded by the same three lat/lngs. Maps of vendor DIDI are
 * skipped, and destroy removes the overlay and listeners.
 */
package com.didi.map.global.flow.scene.vamos.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.Projection;
import com.didi.common.map.listener.OnCameraChangeListener;
import com.didi.common.map.listener.OnMapGestureListener;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.GroundOverlay;
import com.didi.common.map.model.GroundOverlayOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.util.DDSphericalUtil;
import com.didi.common.map.util.DLog;
import com.didi.common.map.util.DisplayUtils;
import com.didi.common.map.util.LatLngUtils;

public class ArcLineDelegate {
    private static final String TAG = "CurveLineManager|sfs";
    /**
     * 地图曲线图层绘制标识tag
     */
    private static final String CURVE_LINE_TAG = "ground_overlay_curve_line_tag";

    // 控制系数
    private static final double OFFSET = 1.6;
    // 线宽
    private static final int DEFAULT_LINE_WIDTH = 8;
    // 地图缩放层级变化的阈值
    private static final double ZOOM_THRESHOLD = 0.3;

    /**
     * Bitmap size in pixels: set by getDrawParam from the spread of the projected points, read by
     * createBitmapByDrawCurveLine, and zeroed after each successful draw.
     */
    private int mWidth;
    private int mHeight;

    private int mLineColor = Color.parseColor("#4A4C5B");
    private int mLineWidth = DEFAULT_LINE_WIDTH;
    private Paint mPaint;
    private Path mPath;
    private GroundOverlay mGroundOverlay;
    private Map mMap;
    private Projection mProjection;
    private Context mContext;
    private volatile boolean isMapStable;// 地图稳定状态
    private volatile boolean isDrawing;// 过滤掉重复调用
    private LatLng mStartLatLng;
    private LatLng mEndLatLng;
    private LatLng mControlLatLng;
    private double mLastZoomLevel;// 上一次地图缩放等级
    private int mMaxWidth;// 最大宽度
    private int mMaxHeight;// 最大高度
    private OnMapGestureListener mOnMapGestureListener;
    private OnCameraChangeListener mOnCameraChangeListener;

    /**
     * The projection is taken once here. The bitmap size cap is twice the window size in each
     * direction, so a 1080×2340 window allows up to 2160×4680 pixels.
     */
    public ArcLineDelegate(Context context, Map map) {
        mContext = context;
        mMap = map;
        mProjection = mMap.getProjection();
        mMaxWidth = DisplayUtils.getWindowWidth(mContext.getApplicationContext()) * 2;
        mMaxHeight = DisplayUtils.getWindowHeight(mContext.getApplicationContext()) * 2;
    }

    /**
     * 冒泡排序算法
     */
    public static void bubbleSort(float[] array) {
        // Sorts ascending in place: each outer pass moves the largest unsorted value to index i,
        // and a pass with no swap ends the loop. Null and arrays of two or fewer elements are left
        // as they are, and getDrawParam passes three values.
        if (array == null || array.length <= 2) return;
        for (int i = array.length - 1; i > 0; i--) {
            boolean changed = false;
            for (int j = 0; j < i; j++) {
                if (array[j] > array[j + 1]) {
                    swap(array, j, j + 1);
                    changed = true;
                }
            }
            // 没有交换数据的话，说名已经有序了
            if (!changed) break;
        }
    }

    /**
     * 交换两个元素
     */
    public static void swap(float[] array, int a, int b) {
        float tmp = array[a];
        array[a] = array[b];
        array[b] = tmp;
    }

    /**
     * Only stores the points, so nothing is drawn until the next show or a qualifying camera
     * change. getInitParam returns null while either point is null.
     */
    public void setStartEndLatLng(LatLng start, LatLng end) {
        mStartLatLng = start;
        mEndLatLng = end;
    }

    /**
     * Must be called for zoom-driven redraws; without it, show has to be called directly. Of the
     * gesture callbacks only onMapStable acts, and the others just return false.
     */
    public void init() {
        mOnMapGestureListener = new OnMapGestureListener() {
            @Override
            public boolean onDown(float v, float v1) {
                return false;
            }

            @Override
            public boolean onUp(float v, float v1) {
                return false;
            }

            @Override
            public boolean onSingleTap(float v, float v1) {
                return false;
            }

            @Override
            public boolean onLongPress(float v, float v1) {
                return false;
            }

            @Override
            public boolean onScroll(float v, float v1) {
                return false;
            }

            @Override
            public boolean onDoubleTap(float v, float v1) {
                return false;
            }

            @Override
            public boolean onFling(float v, float v1) {
                return false;
            }

            @Override
            public void onMapStable() {
                isMapStable = true;
                DLog.d(TAG, "onMapStable()");
                render();
            }
        };
        mMap.addOnMapGestureListener(mOnMapGestureListener);
        mOnCameraChangeListener = position -> render();
        mMap.addOnCameraChangeListener(mOnCameraChangeListener);
    }

    private void render() {
        if (!isMapStable) {
            return;
        }
        double zoomLevel = mMap.getCameraPosition().zoom;
        // Redraws only when the zoom differs from the last drawn level by more than 0.3.
        // mLastZoomLevel starts at 0, so a first call at zoom 15 draws, after which 15.2 is
        // skipped and 15.4 draws. Panning keeps the zoom and draws nothing.
        if (Math.abs(mLastZoomLevel - zoomLevel) > ZOOM_THRESHOLD) {
            mLastZoomLevel = zoomLevel;
            DLog.d(TAG, "render() ZoomLevel:" + zoomLevel);
            show();
        }
    }

    public void show() {
        // Skips a call made while a draw is in progress, and the flag is cleared once
        // drawCurveLine returns.
        if (isDrawing) {
            DLog.d(TAG, "isDrawing = true");
            return;
        }
        isDrawing = true;
        long start = System.currentTimeMillis();
        boolean isSuccess = drawCurveLine();
        DLog.d(TAG, "show() time consumed:" + (System.currentTimeMillis() - start) + ", success:" + isSuccess);
        isDrawing = false;
    }

    public void hide() {
        if (mGroundOverlay != null) {
            mMap.remove(mGroundOverlay);
            mGroundOverlay = null;
        }
    }

    public void destroy() {
        hide();
        if (mOnMapGestureListener != null) {
            mMap.removeOnMapGestureListener(mOnMapGestureListener);
            mOnMapGestureListener = null;
        }
        if (mOnCameraChangeListener != null) {
            mMap.removeOnCameraChangeListener(mOnCameraChangeListener);
            mOnCameraChangeListener = null;
        }
    }

    /**
     * Returns false at the first failing step: missing map objects, a DIDI map, unset points, a
     * bitmap that is empty or too large, or an invalid lat/lng.
     */
    private boolean drawCurveLine() {
        if (mContext == null || mMap == null || mProjection == null) {
            DLog.d(TAG, "drawCurveLine() mContext == null || mMap == null || mProjection == null");
            return false;
        }
        MapVendor mapVendor = mMap.getMapVendor();
        if (mapVendor == MapVendor.DIDI) {// 滴滴地图不绘制
            return false;
        }
        CurveLineParam initParam = getInitParam();
        if (initParam == null) {
            DLog.d(TAG, "drawCurveLine() initParam == null");
            return false;
        }
        CurveLineParam drawParam = getDrawParam(initParam.startP, initParam.endP, initParam.controlP);
        if (drawParam == null) {
            DLog.d(TAG, "drawCurveLine() drawParam == null");
            return false;
        }
        // 绘制曲线得到的bitmap
        Bitmap bitmap = createBitmapByDrawCurveLine(drawParam.startP, drawParam.endP, drawParam.controlP);
        if (bitmap == null) {
            DLog.d(TAG, "drawCurveLine() bitmap == null");
            return false;
        }
        // This check reads mControlLatLng, which getInitParam has just recomputed, so it must come
        // after that call.
        if (LatLngUtils.locateCorrect(mStartLatLng) &&
                LatLngUtils.locateCorrect(mEndLatLng) &&
                LatLngUtils.locateCorrect(mControlLatLng)) {
        } else {
            DLog.d(TAG, "drawCurveLine() latlng == null");
            return false;
        }
        LatLngBounds bounds = LatLngBounds.builder()
                .include(mStartLatLng)
                .include(mEndLatLng)
                .include(mControlLatLng)
                .build();
        GroundOverlayOptions options = new GroundOverlayOptions()
                .image(BitmapDescriptorFactory.fromBitmap(bitmap))
                .position(bounds);
        // The old overlay is removed only once a new bitmap is ready, so a failed draw leaves the
        // previous curve visible.
        hide();
        mGroundOverlay = mMap.addGroundOverlay(CURVE_LINE_TAG, options);
        bitmap.recycle();
        mWidth = 0;
        mHeight = 0;
        return true;
    }

    private CurveLineParam getInitParam() {
        if (mStartLatLng == null || mEndLatLng == null) {
            DLog.d(TAG, "getInitParam() mStartLatLng == null || mEndLatLng == null");
            return null;
        }
        PointF startP = mProjection.toScreenLocation(mStartLatLng);
        PointF endP = mProjection.toScreenLocation(mEndLatLng);

        // 两者间距离
        double distance = DDSphericalUtil.computeDistanceBetween(mStartLatLng, mEndLatLng);
        // 方位角
        double heading = DDSphericalUtil.computeHeading(mStartLatLng, mEndLatLng);
        // 中心点
        LatLng centerLatLng = DDSphericalUtil.computeOffset(mStartLatLng, distance * 0.5, heading);
        // 控制点
        mControlLatLng = DDSphericalUtil.computeOffset(centerLatLng, distance * (1 - OFFSET * OFFSET) * 0.5 / (OFFSET * 2), heading + 90);

        // mControlLatLng was offset from the midpoint toward heading + 90 by distance × (1 − 1.6²)
        // × 0.5 / 3.2, which is −0.24375 × distance. For points 10 km apart, the value passed is
        // −2437.5 m from the 5 km midpoint. It is kept for the overlay bounds.
        PointF controlP = mProjection.toScreenLocation(mControlLatLng);
        DLog.d(TAG, "getInitParam() startPointF:" + startP.toString());
        DLog.d(TAG, "getInitParam() endPointF:" + endP.toString());
        DLog.d(TAG, "getInitParam() controlPointF:" + controlP.toString());
        return new CurveLineParam(startP, endP, controlP);
    }

    /**
     * Shifts all three points by the smallest x and y so the top-left of their bounding box
     * becomes pixel (0,0), and sets mWidth and mHeight to its size, truncated to int. For example,
     * start (100,400), end (500,200) and control (250,150) give xMin 100, yMin 150, a size of
     * 400×250, and the points (0,250), (400,50) and (150,0).
     */
    private CurveLineParam getDrawParam(PointF startP, PointF endP, PointF controlP) {
        if (startP == null || endP == null || controlP == null) {
            DLog.d(TAG, "getDrawParam() startP == null || endP == null || controlP == null");
            return null;
        }
        float[] xArr = new float[]{startP.x, endP.x, controlP.x};
        bubbleSort(xArr);
        float xMin = xArr[0];
        float xMax = xArr[2];
        float[] yArr = new float[]{startP.y, endP.y, controlP.y};
        bubbleSort(yArr);
        float yMin = yArr[0];
        float yMax = yArr[2];

        PointF sp = new PointF();
        sp.x = startP.x - xMin;
        sp.y = startP.y - yMin;
        PointF ep = new PointF();
        ep.x = endP.x - xMin;
        ep.y = endP.y - yMin;
        PointF cp = new PointF();
        cp.x = controlP.x - xMin;
        cp.y = controlP.y - yMin;

        mWidth = (int) (xMax - xMin);
        mHeight = (int) (yMax - yMin);
        DLog.d(TAG, "xMin:" + xMin + " xMax:" + xMax);
        DLog.d(TAG, "yMin:" + yMin + " yMax:" + yMax);
        DLog.d(TAG, "getDrawParam() mWidth:" + mWidth + ", mHeight:" + mHeight);
        DLog.d(TAG, "getDrawParam() sp:" + sp.toString());
        DLog.d(TAG, "getDrawParam() ep:" + ep.toString());
        DLog.d(TAG, "getDrawParam() cp:" + cp.toString());
        return new CurveLineParam(sp, ep, cp);
    }

    /**
     * Returns null for a zero or negative size, as when all points fall within one pixel column or
     * row, or when the size passes the constructor's cap. Otherwise it strokes a quadratic curve
     * from start to end, bent toward the control point, on a transparent bitmap.
     */
    private Bitmap createBitmapByDrawCurveLine(PointF startP, PointF endP, PointF controlP) {
        if (startP == null || endP == null || controlP == null) {
            DLog.d(TAG, "createBitmapByDrawCurveLine() startP == null || endP == null || controlP == null");
            return null;
        }
        if (mWidth <= 0 || mHeight <= 0) {
            DLog.d(TAG, "createBitmapByDrawCurveLine() mWidth=" + mWidth + ", mHeight=" + mHeight);
            return null;
        }
        if (mWidth > mMaxWidth || mHeight > mMaxHeight) {
            DLog.d(TAG, "createBitmapByDrawCurveLine() mWidth=" + mWidth + ", mHeight=" + mHeight);
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // 背景透明色
        canvas.drawColor(Color.parseColor("#00000000"));
        // Paint and Path are made on first use and then reused, and the path is reset before each
        // curve.
        if (mPaint == null) {
            mPaint = initPaint();
        }
        if (mPath == null) {
            mPath = new Path();
        }
        mPath.reset();
        mPath.moveTo(startP.x, startP.y);
        mPath.quadTo(controlP.x, controlP.y, endP.x, endP.y);
        canvas.drawPath(mPath, mPaint);
        return bitmap;
    }

    private Paint initPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(mLineColor);
        paint.setStrokeWidth(mLineWidth);
        return paint;
    }

    public int getLineColor() {
        return mLineColor;
    }

    public void setLineColor(int lineColor) {
        // A value of 0 is ignored, so the current colour stays. A new colour also updates an
        // existing paint, but nothing is redrawn until the next draw.
        if (lineColor == 0) {
            return;
        }
        mLineColor = lineColor;
        if (mPaint != null) {
            mPaint.setColor(mLineColor);
        }
    }

    public int getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(int lineWidth) {
        // Zero and negative widths are ignored, and like the colour, a change shows only on the
        // next draw.
        if (lineWidth <= 0) {
            return;
        }
        mLineWidth = lineWidth;
        if (mPaint != null) {
            mPaint.setStrokeWidth(mLineWidth);
        }
    }

    /**
     * Carries three points, in screen pixels from getInitParam or in bitmap-local pixels from
     * getDrawParam.
     */
    static class CurveLineParam {
        PointF startP;
        PointF endP;
        PointF controlP;

        CurveLineParam(PointF sp, PointF ep, PointF cp) {
            startP = sp;
            endP = ep;
            controlP = cp;
        }
    }
}
