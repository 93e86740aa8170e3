/*
 * Draws the end state of an order once, when the scene is entered: a marker for each end point
 * that is set and, when showRouteLine is on and both points exist, a straight two-point line
 * between them. Each drawn element is added under one tag and also kept in a list. leave removes
 * the elements from the map by that tag and empties the list, and doBestView fits the camera to
 * whatever the list holds.
 */
package com.didi.map.global.flow.scene.order.serving.scene;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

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
import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.scene.IScene;
import com.didi.map.global.flow.scene.PageScene;
import com.didi.map.global.flow.scene.order.serving.param.ServiceOverParam;
import com.didi.map.global.model.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The finished (or cancelled) order: its start and end pins and, unless cancelled, the line of
 * the trip between them.
 */
@IScene.Scene(id = 1016)
public class ServiceOverScene extends PageScene<ServiceOverParam> {

    /**
     * Group tag under which both pins and the line are added; leave removes the whole group
     * through this one tag.
     */
    static final String TAG = "service_over_scene";

    /**
     * The markers and line drawn in enter. doBestView reads this list, and leave empties it so a
     * re-entered scene starts with none.
     */
    private final List<IMapElement> mElements = new ArrayList<>();

    public ServiceOverScene(ServiceOverParam param, MapViewHolder mapViewHolder) {
        super(param, mapViewHolder);
    }

    @Override
    public void enter(Bundle bundle) {
        super.enter(bundle);
        Map map = getMap();
        // Without a map or parameters nothing is drawn, so mElements stays empty and doBestView
        // leaves the camera alone.
        if (map == null || mParam == null) {
            return;
        }
        addPin(map, mParam.startPoint, mParam.startName, mParam.startIcon, mParam.startAnchorU, mParam.startAnchorV);
        addPin(map, mParam.endPoint, mParam.endName, mParam.endIcon, mParam.endAnchorU, mParam.endAnchorV);
        // The line is only the straight segment between the two pins, not a road path. Pins use
        // zIndex 2 and the line uses 1, so the pins are drawn over the line's ends.
        if (mParam.showRouteLine && mParam.startPoint != null && mParam.endPoint != null) {
            Line line = map.addLine(TAG, new LineOptions().add(mParam.startPoint).add(mParam.endPoint)
                    .color(0xff1a73e8).width(6).zIndex(1));
            mElements.add(line);
        }
    }

    private void addPin(Map map, LatLng point, String name, Drawable icon, float u, float v) {
        if (point == null) {
            return;
        }
        MarkerOptions o = new MarkerOptions().position(point).title(name).anchor(u, v).zIndex(2);
        // Only a BitmapDrawable yields a bitmap; any other Drawable, or null, leaves the marker
        // with the map's default icon.
        Bitmap bitmap = icon instanceof BitmapDrawable ? ((BitmapDrawable) icon).getBitmap() : null;
        if (bitmap != null) {
            o.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
        Marker m = map.addMarker(TAG, o);
        mElements.add(m);
    }

    @Override
    public void leave() {
        super.leave();
        // Removing by tag takes the elements off the map; the list is cleared even when the map is
        // gone, so no stale references remain.
        if (getMap() != null) {
            getMap().removeElementGroupByTag(TAG);
        }
        mElements.clear();
    }

    @Override
    public void doBestView(Padding padding) {
        super.doBestView(padding);
        // Fitting is skipped before enter has drawn anything, after leave, or while the scene is
        // not valid.
        if (isSceneValid && getMap() != null && !mElements.isEmpty()) {
            BestViewer.doBestView(getMap(), true, mElements, padding, null, null);
        }
    }
}
