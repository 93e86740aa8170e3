/*
 * Draws the passenger's carpool confirm page from its param. drawElements places the start and end
 * pins through addEnd, draws a line between their positions if asked, and registers one map-wide
 * bubble tap listener, which leave removes again. Each tap is routed to the per-end listener that
 * the page sets, so those listeners can be set or replaced at any time after drawing. The bubble
 * methods pass the pins stored in mStartMarker and mEndMarker to the base's showBubble.
 */
package com.didi.map.global.flow.scene.vamos.confirm.order;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.listener.OnInfoWindowClickListener;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.scene.IScene;
import com.didi.map.global.flow.scene.order.confirm.normal.OrderConfirmSceneParam;
import com.didi.map.global.flow.scene.vamos.BaseVamosMarkerScene;
import com.didi.sdk.address.address.entity.Address;

/**
 * The passenger's carpool confirm page: the start and the end pins, the line between them if asked
 * for, and bubbles over both pins that answer a tap.
 */
@IScene.Scene(id = 2004)
public class VamosConfirmOrderScene<P extends VamosConfirmOrderSceneParam> extends BaseVamosMarkerScene<P>
        implements IVamosConfirmOrderController {

    /**
     * Set by the page and read on each tap. Either may be null, and a tap on an end with no
     * listener is dropped.
     */
    private OnInfoWindowClickListener mStartClickListener;
    private OnInfoWindowClickListener mEndClickListener;

    /** Hands a tap on a bubble (or its pin) to the listener of that end. */
    private final OnInfoWindowClickListener mMapInfoWindowClick = new OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(Marker marker) {
            if (marker == null) {
                return;
            }
            // The start is checked first. The listener always gets the pin, not the tapped marker,
            // so a tap on the bubble reads the same as a tap on the pin.
            if (isOf(mStartMarker, marker) && mStartClickListener != null) {
                mStartClickListener.onInfoWindowClick(mStartMarker);
            } else if (isOf(mEndMarker, marker) && mEndClickListener != null) {
                mEndClickListener.onInfoWindowClick(mEndMarker);
            }
        }
    };

    public VamosConfirmOrderScene(P param, MapViewHolder mapViewHolder) {
        super(param, mapViewHolder);
    }

    /**
     * True when the tapped marker is the pin itself or the marker that carries the pin's info
     * window. A null pin, as when that end had no info, never matches.
     */
    private static boolean isOf(Marker pin, Marker tapped) {
        return pin != null && (pin == tapped
                || (pin.getInfoWindow() != null && pin.getInfoWindow().getInfoWindowMarker() == tapped));
    }

    /**
     * Null when the end or its address is missing, and that null is passed on as it is.
     */
    private static LatLng positionOf(OrderConfirmSceneParam.StartEndInfo info) {
        if (info == null || info.addressInfo == null) {
            return null;
        }
        return new LatLng(info.addressInfo.latitude, info.addressInfo.longitude);
    }

    private Marker addEnd(Map map, OrderConfirmSceneParam.StartEndInfo info) {
        if (info == null) {
            return null;
        }
        Address a = info.addressInfo;
        // The pin gets the address's display name as its title only when isShowAddressName is set
        // and an address exists; otherwise the title is null.
        String title = info.isShowAddressName && a != null ? a.getDisplayName() : null;
        return addMarker(map, positionOf(info), info.markerIcon, info.anchorU, info.anchorV, title);
    }

    @Override
    protected void drawElements(Map map) {
        // Stored so that the tap listener and the bubble methods can find the pins; an end with no
        // info leaves its field null.
        mStartMarker = addEnd(map, mParam.startInfo);
        mEndMarker = addEnd(map, mParam.endInfo);
        if (mParam.isDrawLine) {
            addLine(map, 0xff1a73e8, positionOf(mParam.startInfo), positionOf(mParam.endInfo));
        }
        // A final field, so leave can remove the same instance that is added here.
        map.addOnInfoWindowClickListener(mMapInfoWindowClick);
    }

    @Override
    public void leave() {
        Map map = getMap();
        if (map != null) {
            // Removed before the base's leave runs, so taps stop reaching this scene once it has
            // left.
            map.removeOnInfoWindowClickListener(mMapInfoWindowClick);
        }
        super.leave();
    }

    @Override
    public boolean showStartMarkerInfoWindow(View startInfoWindowView) {
        // Returns whatever showBubble reports for the start pin, which is null if the start had no
        // info.
        return showBubble(mStartMarker, startInfoWindowView);
    }

    @Override
    public boolean showEndMarkerInfoWindow(View endInfoWindowView) {
        return showBubble(mEndMarker, endInfoWindowView);
    }

    @Override
    public void setOnStartMarkerInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mStartClickListener = listener;
    }

    @Override
    public void setOnEndMarkerInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mEndClickListener = listener;
    }
}
