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
 * (the elements inside the map less the padding on each side).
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
            if (e instanceof Marker && ((Marker) e).getPosition() != null) {
                builder.include(((Marker) e).getPosition());
                count++;
            } else if (e instanceof Line) {
                for (LatLng p : ((Line) e).getPoints()) {
                    builder.include(p);
                    count++;
                }
            } else if (e instanceof Polygon) {
                for (LatLng p : ((Polygon) e).getOptions().getPoints()) {
                    builder.include(p);
                    count++;
                }
            } else if (e instanceof Circle && ((Circle) e).getCenter() != null) {
                Circle c = (Circle) e;
                builder.include(DDSphericalUtil.computeOffset(c.getCenter(), c.getRadius(), 0));
                builder.include(DDSphericalUtil.computeOffset(c.getCenter(), c.getRadius(), 180));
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
        LatLng target = map.getProjection().fromScreenLocation(new android.graphics.PointF(
                map.getWidth() / 2f - (left - right) / 2f, map.getHeight() / 2f - (top - bottom) / 2f));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, level));
        if (listener != null) {
            listener.onFinished();
        }
    }
}
