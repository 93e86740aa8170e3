package com.didi.common.map.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;

/**
 * Helpers for map drawing: a view rendered to a bitmap, point reflection, bounds widening.
 */
public final class MapUtils {

    private MapUtils() {
    }

    public static Bitmap getViewBitmap(View view) {
        int[] size = DisplayUtils.getViewSize(view);
        int w = Math.max(1, size[0]);
        int h = Math.max(1, size[1]);
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The reflection of {@code point} through {@code center}. */
    public static LatLng getSymmetry(LatLng point, LatLng center) {
        if (point == null || center == null) {
            return point;
        }
        return new LatLng(2 * center.latitude - point.latitude, 2 * center.longitude - point.longitude);
    }

    /** The bounds grown so that they stay centred on {@code center}. */
    public static LatLngBounds recalculateBounds(LatLngBounds bounds, LatLng center) {
        if (bounds == null || center == null) {
            return bounds;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder()
                .include(bounds.southwest).include(bounds.northeast)
                .include(getSymmetry(bounds.southwest, center))
                .include(getSymmetry(bounds.northeast, center));
        return builder.build();
    }
}
