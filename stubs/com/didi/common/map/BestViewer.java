// Stand-in for the map renderer (a host): the map SDK's types as their callers use them; objects keep what is set so it can be read back, and nothing is drawn.
package com.didi.common.map;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.Polygon;
import com.didi.common.map.util.DDSphericalUtil;

import java.util.List;

/**
 * Stand-in map renderer (host): moves the camera so that a point or a set of elements is seen best
 * (the elements, with what is drawn at their markers, inside the map less the padding on each side).
 */
public final class BestViewer {

    /** Told when the camera has reached the best view. */
    public interface IBestViewListener {
        void onFinished();
    }

    private BestViewer() {
    }

    public static void doBestView(Map map, boolean animate, Float zoom, LatLng target, Padding padding, IBestViewListener listener) {
        if (map == null || target == null) {
            return;
        }
        float level = zoom == null ? (float) map.getCameraPosition().zoom : zoom;
        CameraUpdate u = CameraUpdateFactory.newLatLngZoom(target, level);
        map.moveCamera(u);
        if (listener != null) {
            listener.onFinished();
        }
    }

    public static void doBestView(Map map, boolean animate, List<? extends IMapElement> elements, Padding padding,
                                  Padding extraPadding, IBestViewListener listener) {
        if (map == null || elements == null || elements.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        int count = 0;
        for (IMapElement e : elements) {
            for (LatLng p : points(e)) {
                builder.include(p);
                count++;
            }
        }
        if (count == 0) {
            return;
        }
        // The elements fit in the map less both paddings, centred in the area the paddings leave.
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        for (Padding p : new Padding[]{padding, extraPadding}) {
            if (p != null) {
                left += p.left;
                top += p.top;
                right += p.right;
                bottom += p.bottom;
            }
        }
        LatLngBounds bounds = builder.build();
        float level = map.calculateZoomToSpanLevel(left, right, top, bottom, bounds.southwest, bounds.northeast);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), level));
        // What is drawn at each marker (its icon, a name bubble) lies in the area too: zoomed out
        // (scale: the distances' share at this zoom) until all of it fits, where it can (the
        // drawings alone, all points at the centre, fit; else the points alone are framed).
        final int width = map.getWidth() - left - right;
        final int height = map.getHeight() - top - bottom;
        java.util.function.Predicate<android.graphics.RectF> fits = r -> r.width() <= width + 1 && r.height() <= height + 1;
        boolean icons = fits.test(drawn(map, elements, 0, true));
        float scale = 1f;
        android.graphics.RectF drawn = drawn(map, elements, scale, icons);
        while (scale > 0.001f && !fits.test(drawn)) {
            scale *= 0.95f;
            drawn = drawn(map, elements, scale, icons);
        }
        LatLng target = map.getProjection().fromScreenLocation(new android.graphics.PointF(
                map.getWidth() / 2f + (drawn.centerX() - (map.getWidth() + left - right) / 2f) / scale,
                map.getHeight() / 2f + (drawn.centerY() - (map.getHeight() + top - bottom) / 2f) / scale));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, level + (float) (Math.log(scale) / Math.log(2))));
        if (listener != null) {
            listener.onFinished();
        }
    }

    /**
     * The box on screen of the elements' points and (with icons) of the icons of the markers shown,
     * placed by their anchors, with the points' distances from the map's centre taken at [scale].
     */
    private static android.graphics.RectF drawn(Map map, List<? extends IMapElement> elements, float scale, boolean icons) {
        android.graphics.RectF box = null;
        for (IMapElement e : elements) {
            for (LatLng p : points(e)) {
                android.graphics.PointF at = map.getProjection().toScreenLocation(p);
                float x = map.getWidth() / 2f + (at.x - map.getWidth() / 2f) * scale;
                float y = map.getHeight() / 2f + (at.y - map.getHeight() / 2f) * scale;
                float u = 0;
                float v = 0;
                Marker.MarkerSize size = new Marker.MarkerSize();
                if (icons && e instanceof Marker && ((Marker) e).isVisible()) {
                    u = ((Marker) e).getOptions().getAnchorU();
                    v = ((Marker) e).getOptions().getAnchorV();
                    size = ((Marker) e).getMarkerSize();
                }
                box = box == null ? new android.graphics.RectF(x, y, x, y) : box;
                box.set(Math.min(box.left, x - u * size.width), Math.min(box.top, y - v * size.height),
                        Math.max(box.right, x + (1 - u) * size.width), Math.max(box.bottom, y + (1 - v) * size.height));
            }
        }
        return box;
    }

    /** The points an element covers: a marker's position, a line's or polygon's points, a circle's north and south. */
    private static List<LatLng> points(IMapElement e) {
        List<LatLng> points = new java.util.ArrayList<>();
        if (e instanceof Marker && ((Marker) e).getPosition() != null) {
            points.add(((Marker) e).getPosition());
        } else if (e instanceof Line) {
            points.addAll(((Line) e).getPoints());
        } else if (e instanceof Polygon) {
            points.addAll(((Polygon) e).getOptions().getPoints());
        } else if (e instanceof Circle && ((Circle) e).getCenter() != null) {
            points.add(DDSphericalUtil.computeOffset(((Circle) e).getCenter(), ((Circle) e).getRadius(), 0));
            points.add(DDSphericalUtil.computeOffset(((Circle) e).getCenter(), ((Circle) e).getRadius(), 180));
        }
        return points;
    }
}
