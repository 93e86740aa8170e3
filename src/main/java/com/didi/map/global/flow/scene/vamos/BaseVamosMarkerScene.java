package com.didi.map.global.flow.scene.vamos;

import android.os.Handler;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.didi.common.map.BestViewer;
import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.DDSphericalUtil;
import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.model.EtaEda;
import com.didi.map.global.flow.scene.order.serving.IEtaEdaCallback;
import com.didi.map.global.flow.scene.vamos.model.VamosMarkerModel;
import com.didi.map.global.model.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the carpool scenes that draw fixed points (start and end of the passenger, start and end
 * of the driver) and the line through them, with bubbles over the start and end markers. The
 * elements are drawn on enter and removed on leave; the best view keeps all of them in sight.
 */
public abstract class BaseVamosMarkerScene<P extends BaseVamosPageSceneParam> extends BaseVamosPageScene<P> {

    protected static final String TAG_MARKERS = "vamos_scene_markers";
    protected static final String TAG_LINE = "vamos_scene_line";
    /** Average urban driving speed for the time still to go, metres per minute (30 km/h). */
    protected static final double METRES_PER_MINUTE = 500.0;

    protected Marker mStartMarker;
    protected Marker mEndMarker;
    protected final List<IMapElement> mElements = new ArrayList<>();

    public BaseVamosMarkerScene(P param, MapViewHolder viewHolder) {
        super(param, viewHolder);
    }

    /** Draws the scene's elements; the map is there and the scene is valid. */
    protected abstract void drawElements(Map map);

    @Override
    public void enter(Bundle bundle) {
        super.enter(bundle);
        Map map = getMap();
        if (map != null && mParam != null) {
            drawElements(map);
        }
    }

    @Override
    public void leave() {
        super.leave();
        Map map = getMap();
        if (map != null) {
            if (mStartMarker != null) {
                mStartMarker.hideInfoWindow();
            }
            if (mEndMarker != null) {
                mEndMarker.hideInfoWindow();
            }
            map.removeElementGroupByTag(TAG_MARKERS);
            map.removeElementGroupByTag(TAG_LINE);
        }
        mElements.clear();
        mStartMarker = null;
        mEndMarker = null;
    }

    protected Marker addMarker(Map map, LatLng position, Bitmap icon, float anchorU, float anchorV, String title) {
        if (position == null) {
            return null;
        }
        MarkerOptions o = new MarkerOptions().position(position).anchor(anchorU, anchorV).title(title).zIndex(2);
        if (icon != null) {
            o.icon(BitmapDescriptorFactory.fromBitmap(icon));
        }
        Marker m = map.addMarker(TAG_MARKERS, o);
        mElements.add(m);
        return m;
    }

    protected Marker addMarker(Map map, LatLng position, Drawable icon, float anchorU, float anchorV, String title) {
        Bitmap bitmap = icon instanceof BitmapDrawable ? ((BitmapDrawable) icon).getBitmap() : null;
        return addMarker(map, position, bitmap, anchorU, anchorV, title);
    }

    /** A line through the points that are set; nothing when fewer than two are. */
    protected Line addLine(Map map, int color, LatLng... points) {
        LineOptions o = new LineOptions().color(color).width(6).zIndex(1);
        int n = 0;
        for (LatLng p : points) {
            if (p != null) {
                o.add(p);
                n++;
            }
        }
        if (n < 2) {
            return null;
        }
        Line line = map.addLine(TAG_LINE, o);
        mElements.add(line);
        return line;
    }

    /**
     * Draws the points of the model: the driver's start, the passenger's start and end, the
     * driver's end, and the line the driver drives through them.
     */
    protected void drawMarkerModel(Map map, VamosMarkerModel model) {
        if (model == null) {
            return;
        }
        addMarker(map, model.mDriverStartPosition, model.mDriverStartMarkerBitmap, 0.5f, 0.5f, null);
        mStartMarker = addMarker(map, model.mPaxStartPosition, model.mPaxStartMarkerBitmap, 0.5f, 0.5f, null);
        Marker paxEnd = addMarker(map, model.mPaxEndPosition, model.mPaxEndMarkerBitmap, 0.5f, 0.5f, null);
        Marker driverEnd = addMarker(map, model.mDriverEndPosition, model.mDriverEndMarkerBitmap, 0.5f, 0.5f, null);
        mEndMarker = paxEnd != null ? paxEnd : driverEnd;
        addLine(map, 0xff1a73e8, model.mDriverStartPosition, model.mPaxStartPosition, model.mPaxEndPosition,
                model.mDriverEndPosition);
    }

    /** Reports the time (minutes) and distance (metres) from one point to the other. */
    protected void reportEtaEda(IEtaEdaCallback callback, LatLng from, LatLng to) {
        if (callback == null || from == null || to == null) {
            return;
        }
        int eda = (int) Math.round(DDSphericalUtil.computeDistanceBetween(from, to));
        // Reported after the scene is entered, as a route answer would be.
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onEtaEdaChanged(new EtaEda((int) Math.ceil(eda / METRES_PER_MINUTE), eda)));
    }

    /** Shows the view as a bubble over the marker; a null view hides the bubble. */
    protected boolean showBubble(Marker marker, View bubble) {
        if (!isSceneValid || marker == null || getMap() == null) {
            return false;
        }
        if (bubble == null) {
            marker.hideInfoWindow();
            return false;
        }
        marker.buildInfoWindow(getMap(), getContext()).showInfoWindow(bubble);
        return true;
    }

    public void updateStartMarkerBubble(View bubble) {
        showBubble(mStartMarker, bubble);
    }

    public void updateEndMarkerBubble(View bubble) {
        showBubble(mEndMarker, bubble);
    }

    @Override
    public void doBestView(Padding padding) {
        super.doBestView(padding);
        if (isSceneValid && getMap() != null && !mElements.isEmpty()) {
            BestViewer.doBestView(getMap(), true, mElements, padding, null, null);
        }
    }

    public Marker getStartMarker() {
        return mStartMarker;
    }

    public Marker getEndMarker() {
        return mEndMarker;
    }
}
