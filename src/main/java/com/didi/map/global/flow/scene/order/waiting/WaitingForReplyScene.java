/*
 * Draws the pick-up marker when the scene is entered and, if showWalkLine is set, a two-point
 * walking line from the last known location to that marker. Both elements go into mElements under
 * one tag. leave removes everything by that tag and resets the list and the marker reference, so a
 * later enter starts empty. The page's bubble can attach only while the marker exists. doBestView
 * frames whatever mElements holds, and sendOrderSuc just stores the uid and order id.
 */
package com.didi.map.global.flow.scene.order.waiting;

import android.graphics.Bitmap;
import android.view.View;

import com.didi.common.map.BestViewer;
import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.listener.CancelableCallback;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding;
import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.model.AddressMarkerParam;
import com.didi.map.global.flow.scene.PageScene;
import com.didi.map.global.model.Bundle;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The order is sent and waits for a driver: the pick-up pin (with the page's waiting bubble over
 * it) and, when asked, the walking line from where the user is to the pin.
 */
public class WaitingForReplyScene extends PageScene<WaitingForReplyParam> implements IWaitingForReplyController {

    /**
     * One tag groups the marker and the line so leave can remove both in a single call.
     */
    static final String TAG = "waiting_for_reply_scene";

    /**
     * Holds what doBestView frames: the marker, plus the walk line when one was drawn. It is empty
     * before enter, after leave, or when enter returned early.
     */
    private final List<IMapElement> mElements = new ArrayList<>();
    /**
     * Null before enter, after leave, or when enter had no position; the bubble update checks
     * this.
     */
    private Marker mStartMarker;
    private String mUid;
    private String mOrderId;

    public WaitingForReplyScene(WaitingForReplyParam param, MapViewHolder mapViewHolder) {
        super(param, mapViewHolder);
    }

    @Override
    public void enter(Bundle bundle) {
        super.enter(bundle);
        Map map = getMap();
        // Without a start position nothing is drawn, so mElements stays empty and doBestView does
        // only the base framing.
        if (map == null || mParam == null || mParam.startMarkerParam == null
                || mParam.startMarkerParam.position == null) {
            return;
        }
        AddressMarkerParam start = mParam.startMarkerParam;
        // zIndex 2 keeps the marker above the walk line, which is drawn at zIndex 1.
        MarkerOptions o = new MarkerOptions().position(start.position).title(start.name)
                .anchor(start.anchorU, start.anchorV).zIndex(2);
        Bitmap icon = start.icon;
        // Scales only for a positive factor other than 1. For example, a 40x60 icon at 1.5 becomes
        // 60x90, and at 0.01 both sides round to 0, which Math.max lifts to 1. A factor of 0, a
        // negative one or exactly 1 keeps the given bitmap.
        if (icon != null && mParam.markerScale > 0 && mParam.markerScale != 1f) {
            icon = Bitmap.createScaledBitmap(icon, Math.max(1, Math.round(icon.getWidth() * mParam.markerScale)),
                    Math.max(1, Math.round(icon.getHeight() * mParam.markerScale)), true);
        }
        // Without an icon the options carry none.
        if (icon != null) {
            o.icon(BitmapDescriptorFactory.fromBitmap(icon));
        }
        mStartMarker = map.addMarker(TAG, o);
        mElements.add(mStartMarker);
        if (mParam.showWalkLine) {
            // The last known fix may be missing; then no line is drawn and the marker alone is
            // framed.
            DIDILocation here = DIDILocationManager.getInstance(getContext()).getLastKnownLocation();
            if (here != null) {
                Line walk = map.addLine(TAG, new LineOptions()
                        .add(new LatLng(here.getLatitude(), here.getLongitude())).add(start.position)
                        .color(mParam.walkLineColor).width(4).zIndex(1));
                mElements.add(walk);
            }
        }
    }

    @Override
    public void leave() {
        super.leave();
        // The bubble is destroyed before the element group goes, while the marker reference is
        // still held.
        if (mStartMarker != null) {
            mStartMarker.destroyInfoWindow();
        }
        if (getMap() != null) {
            getMap().removeElementGroupByTag(TAG);
        }
        // Cleared so a doBestView after leave does not frame removed elements.
        mElements.clear();
        mStartMarker = null;
    }

    @Override
    public void updateWaitingForReplyBubble(View bubble) {
        if (!isSceneValid || mStartMarker == null || bubble == null) {
            return;
        }
        // The same view already showing is not rebuilt.
        if (mStartMarker.getInfoWindow() != null && mStartMarker.getInfoWindow().getView() == bubble) {
            return;
        }
        mStartMarker.buildInfoWindow(getMap(), getContext()).showInfoWindow(bubble);
    }

    @Override
    public void animateCamera(CameraPosition position, int durationMs, CancelableCallback callback) {
        Map map = getMap();
        // The callback still finishes when nothing can animate, so a caller waiting on it goes on.
        if (position == null || map == null) {
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }
        map.animateCamera(CameraUpdateFactory.newCameraPosition(position), durationMs, callback);
    }

    @Override
    public void sendOrderSuc(String uid, String orderId) {
        mUid = uid;
        mOrderId = orderId;
    }

    @Override
    public void doBestView(Padding padding) {
        super.doBestView(padding);
        // With no elements, only the base class's best view runs.
        if (isSceneValid && getMap() != null && !mElements.isEmpty()) {
            BestViewer.doBestView(getMap(), true, mElements, padding, null, null);
        }
    }
}
