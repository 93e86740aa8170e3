/*
 * Chooses which of four screen directions around a route midpoint a bubble marker should take, for
 * a default route and an alternative route, using points from BubbleDectionParam projected to
 * screen pixels. checkBubble first sets the default route's position from the slope of its
 * start-to-end line and from the left-to-right order of the two midpoints. It then sets the
 * alternative's position, which is normally the diagonal opposite of the default, unless exactly
 * one candidate rectangle avoids both the start and end marker boxes. Both results are cached in
 * fields and turned into marker anchor fractions by the getters, so checkBubble must run before
 * any getter.
 */
package com.didi.map.global.flow.scene.order.confirm.component.bubble;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.util.CollectionUtil;
import com.didi.common.map.util.DLog;
import com.didi.common.map.util.DisplayUtils;
import com.didi.map.global.flow.scene.order.serving.carpool.IntersectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多路线气泡位置检测
 */

public class MultiLineBubbleDection {

    /**
     * Supplies the map, context, route points, midpoints, start and end locations and marker
     * sizes; if it is null, mMap stays null and checkBubble does nothing.
     */
    private BubbleDectionParam dectionParam;
    private com.didi.common.map.Map mMap;
    private Context context;

    private static final String TAG = "MultiLineBubbleDection";
    /**
     * Both positions stay 0 until checkBubble succeeds, and 0 maps to a {0,0} anchor.
     */
    private int defaultBubblePos; // 默认路线的位置
    private int optionBubblePos; // 备选路线的位置

    // 起点、终点icon空白区域padding
    private final int startEndShadow = 8;
    // 气泡空白区域padding
    private final int bubbleShadow = 15;
    // 气泡图标默认宽高
    private final int bubbleWidth = 50;
    /**
     * The fallback bubble size is used as given without dp conversion, while both shadow paddings
     * above are converted from dp to pixels.
     */
    private final int bubbleHeigit = 120;

    // 1: 左下角； 2: 左上角； 3: 右上角； 4: 右下角
    private Map<Integer, Integer> adversePos = new HashMap<>();

    public MultiLineBubbleDection(BubbleDectionParam dectionParam) {
        // Each position is paired with its diagonal opposite, as laid out in getAllPositionRects:
        // 1 (up and right of the midpoint) with 3 (down and left), and 2 (up and left) with 4
        // (down and right).
        adversePos.put(1, 3);
        adversePos.put(2, 4);
        adversePos.put(3, 1);
        adversePos.put(4, 2);
        this.dectionParam = dectionParam;
        if (dectionParam != null) {
            mMap = dectionParam.getMap();
            context = dectionParam.getContext();
        }
    }

    public void checkBubble() {
        if (mMap == null) {
            return;
        }
        // The default position must be computed first because getOptionLineBubblePosition starts
        // from the opposite of defaultBubblePos; a null map leaves earlier results untouched.
        defaultBubblePos = getDefaultLineBubblePosition();
        optionBubblePos = getOptionLineBubblePosition();
    }

    public int getDefaultBubblePos() {
        return defaultBubblePos;
    }

    public int getOptionBubblePos() {
        return optionBubblePos;
    }

    /**
     * The anchor puts the matching corner of the icon on the midpoint, so the icon extends the
     * same way as that position's rectangle.
     */
    public float[] getDefaultBubbleAnchor() {
        return getMarkerAnchor(defaultBubblePos);
    }

    public float[] getOptionBubbleAnchor() {
        return getMarkerAnchor(optionBubblePos);
    }

    /**
     * 获取默认路线的位置信息
     * 1. 获取起点/终点
     * 2. 初步算出气泡在路线左边还是右边
     * 3. 获取默认路线与备选路线中点，根据两个中点的相对位置计算出气泡的最佳位置（当初步算出的气泡位置在路线外侧时需要转换位置）
     */
    private int getDefaultLineBubblePosition() {
        int position = 1;
        if(mMap == null) {
            return position;
        }

        // 初步计算默认路线的气泡位置
        List<LatLng> points = dectionParam.getDefaultLine();
        // The default line needs at least one point; start and end are its first and last entries.
        LatLng start = points.get(0);
        LatLng end = points.get(points.size() - 1);
        PointF startScreenPoint = mMap.getProjection().toScreenLocation(start);
        PointF endScreenPoint = mMap.getProjection().toScreenLocation(end);
        int prePosition = 1;
        // Screen y grows downward, so both tests here describe a line along the top-left to
        // bottom-right diagonal, and the next branch covers the bottom-left to top-right diagonal.
        // Equal x or equal y matches neither branch, leaves prePosition 1 and so yields position
        // 1.
        if ((startScreenPoint.x < endScreenPoint.x && startScreenPoint.y < endScreenPoint.y)
                || (endScreenPoint.x < startScreenPoint.x && startScreenPoint.y > endScreenPoint.y)) {// 路线在左边
            // -->初步设置气泡显示在在左方
            prePosition = 4;
        } else if((startScreenPoint.x < endScreenPoint.x && startScreenPoint.y > endScreenPoint.y)
                || (startScreenPoint.x > endScreenPoint.x && startScreenPoint.y < endScreenPoint.y)) {// 路线在右边
            // -->初步设置气泡显示在在右方
            prePosition = 6;
        }
        DLog.d(TAG, "getDefaultLineBubblePosition: preInit position = " + prePosition);

        LatLng middle1 = dectionParam.getDefaultMiddle();
        LatLng middle2 = dectionParam.getOptionMiddle();
        PointF screenPoint1 = mMap.getProjection().toScreenLocation(middle1);
        PointF screenPoint2 = mMap.getProjection().toScreenLocation(middle2);
        // 根据初步计算的气泡位置计算最终气泡显示位置
        if (prePosition == 4) { // 气泡初步位置显示在 "左方"
            // Example: default midpoint at x 300 and alternative at x 500 give position 3; if the
            // default midpoint is at or right of the alternative's, position stays 1.
            if (screenPoint1.x < screenPoint2.x) {// <-- 默认路线在备选路线左边
                position = 3;// --> 气泡显示在右上角
            }
        } else if (prePosition == 6) { // 气泡初步位置显示在 "右方"(4: 右下角 2: 左上角)
            // Equal x values fall to the else branch and give 2.
            if (screenPoint1.x > screenPoint2.x) {// <-- 默认路线在备选路线右边
                position = 4;                   // --> 气泡显示在右下角
            } else {                            // <-- 默认路线在备选路线左边
                position = 2;                   // --> 气泡显示在左上角
            }
        }
        DLog.d(TAG, "getDefaultLineBubblePosition: position = " + position);
        return position;
    }

    /**
     * 获取备选路线的气泡显示位置
     */
    private int getOptionLineBubblePosition() {
        // defaultBubblePos is one of 1 to 4 here, because getDefaultLineBubblePosition returns
        // only those values and checkBubble runs it first, so the lookup finds a value.
        int position = adversePos.get(defaultBubblePos); // 默认取默认路线对立位置

        // Without marker sizes no collision test is made, and the diagonal opposite is kept.
        if(mMap == null || CollectionUtil.isEmpty(dectionParam.getMarkerSizes())) {
            return position;
        }
        // icon区域padding
        int iconPadding = DisplayUtils.dp2px(context, startEndShadow);
        // The start box below uses marker size index 0 and the end box uses index 1, so the list
        // needs two entries; each padding trims the shadow edge from its box.
        int bubblePadding = DisplayUtils.dp2px(context, bubbleShadow);
        // 起点区域
        Rect startRect = getMarkerRect(dectionParam.getStart(), dectionParam.getMarkerSizes().get(0), iconPadding);
        // 终点区域
        Rect endRect = getMarkerRect(dectionParam.getEnd(), dectionParam.getMarkerSizes().get(1), iconPadding);
        // 备选路线的气泡所有可能位置区域
        Marker.MarkerSize bubbleSize = dectionParam.getBubbleSize();
        // A missing, zero or negative size falls back to the 50 by 120 default.
        if (bubbleSize == null || bubbleSize.width <= 0 || bubbleSize.height <= 0) {
            bubbleSize = new Marker.MarkerSize();
            bubbleSize.width = bubbleWidth;
            bubbleSize.height = bubbleHeigit;
        }
        List<BubblePosition> optionRectList = getAllPositionRects(dectionParam.getOptionMiddle(),
                                                                  bubbleSize,
                                                                  bubblePadding);
        // 不与起点、终点相交的区域可供选择
        List<Integer> optionalPositions1 = new ArrayList<>();
        List<Integer> optionalPositions2 = new ArrayList<>();
        // One list records positions clear of the start box and the other positions clear of the
        // end box; retainAll then keeps only positions clear of both, in the order 1 to 4.
        for(BubblePosition item : optionRectList) {
            Rect rect = item.rect;
            if (!IntersectUtil.isRectIntersectWithRect(rect, startRect)) {
                optionalPositions1.add(item.pos);
            }
            if (!IntersectUtil.isRectIntersectWithRect(rect, endRect)) {
                optionalPositions2.add(item.pos);
            }
        }
        // 取与起点、终点都不相交的气泡位置
        optionalPositions1.retainAll(optionalPositions2);

        DLog.d(TAG, "getOptionLinBubblePosition: option all available postions " + optionalPositions1);
        // A candidate replaces the opposite position only when it is the one clear position. With
        // none clear, or several such as both 2 and 4, the opposite of the default is kept.
        if (optionalPositions1.size() == 1) {
            position = optionalPositions1.get(0);
        }

        DLog.d(TAG, "getOptionLineBubblePosition: option position = " + position);
        return position;
    }

    /**
     * Pairs one candidate position with its screen rectangle in pixels.
     */
    class BubblePosition {
       Rect rect; // 气泡显示出来后其中点区域
       int pos; // 气泡显示位置(1~4)
    }
    /**
     * 计算气泡的all possible位置区域
     */
    private List<BubblePosition> getAllPositionRects(LatLng middle, Marker.MarkerSize bubbleSize, int padding) {
        List<BubblePosition> list = new ArrayList<>();
        int areaHeight, areaWidth;

        int bubbleHeight = bubbleSize.height;
        int bubbleWidth = bubbleSize.width;
        // Padding is removed from both sides, e.g. a 200 by 300 px bubble with 45 px padding gives
        // a 110 by 210 area.
        areaHeight = bubbleHeight - padding * 2;
        areaWidth = bubbleWidth - padding * 2;

        PointF middlePoint = mMap.getProjection().toScreenLocation(middle);
        int[] positions = {1, 2, 3, 4};
        for(int pos : positions) {
            BubblePosition bubblePosition = new BubblePosition();
            Rect rect = new Rect();
            bubblePosition.rect = rect;
            bubblePosition.pos = pos;
            // Each rectangle has one corner on the midpoint: 1 extends right and up, 2 left and
            // up, 3 left and down, 4 right and down; float coordinates are truncated to int.
            switch (pos) {
                case 1: // 左下角
                    rect.left = (int) middlePoint.x;
                    rect.bottom = (int) middlePoint.y;
                    rect.top = (int) (middlePoint.y - areaHeight);
                    rect.right = (int) (middlePoint.x + areaWidth);
                    break;
                case 2: // 左上角
                    rect.left = (int) (middlePoint.x - areaWidth);
                    rect.right = (int) middlePoint.x;
                    rect.top = (int) (middlePoint.y - areaHeight);
                    rect.bottom = (int) middlePoint.y;
                    break;
                case 3: // 右上角
                    rect.top = (int) middlePoint.y;
                    rect.right = (int) middlePoint.x;
                    rect.left = (int) (middlePoint.x - areaWidth);
                    rect.bottom = (int) (middlePoint.y + areaHeight);
                    break;
                case 4: // 右下角
                    rect.top = (int) middlePoint.y;
                    rect.left = (int) middlePoint.x;
                    rect.right = (int) (middlePoint.x + areaWidth);
                    rect.bottom = (int) (middlePoint.y + areaHeight);
                    break;
            }
            list.add(bubblePosition);
        }
        return list;
    }

    private Rect getMarkerRect(LatLng latLng, Marker.MarkerSize size, int padding) {
        Rect res;
        // A null location gives an empty rectangle at the origin instead of a projected box.
        if (latLng == null) {
            return new Rect();
        }
        PointF temp = mMap.getProjection().toScreenLocation(latLng);
        // The caller's MarkerSize object is only read, not changed.
        int width = size.width - padding * 2;
        int height = size.height - padding * 2;
        res = new Rect();
        // The box is centred on the projected point and width / 2 is integer division, e.g. a 60
        // px icon with 24 px padding gives width 12, so left and right are x minus 6 and x plus 6.
        res.left = (int) (temp.x - (width / 2));
        res.right = (int) (temp.x + (width / 2));
        res.top = (int) (temp.y - (height / 2));
        res.bottom = (int) (temp.y + (height / 2));
        return res;
    }

    private float[] getMarkerAnchor(int pos) {
        float[] anchor = new float[2];
        // Any pos outside 1 to 4, including the 0 held before checkBubble, leaves the anchor at
        // 0,0.
        switch (pos) {
            case 1:
                anchor[0] = 0.12f;
                anchor[1] = 0.94f;
                break;
            case 2:
                anchor[0] = 0.91f;
                anchor[1] = 0.92f;
                break;
            case 3:
                anchor[0] = 0.91f;
                anchor[1] = 0.13f;
                break;
            case 4:
                anchor[0] = 0.13f;
                anchor[1] = 0.13f;
                break;
        }
        return anchor;
    }


}
