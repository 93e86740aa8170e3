/*
 * Frames the camera on pinStartLatLng when entered, then creates and starts a departure component
 * using the reverse-geocoding API, with its visibility flags taken from pinInfo. The listener
 * redraws the guide line on each loading point and passes every event on to the listener in the
 * params. leave destroys the component and removes the guide line. The zoom comes from the params
 * when positive, and is 18 otherwise.
 */
package com.didi.map.global.flow.scene.vamos.confirm.geton;

import com.didi.common.map.BestViewer;
import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Padding;
import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.scene.IScene;
import com.didi.map.global.flow.scene.vamos.BaseVamosPageScene;
import com.didi.map.global.model.Bundle;
import com.didi.map.global.model.location.LocationHelper;
import com.didi.map.sdk.departure.DepartureAddress;
import com.didi.map.sdk.departure.DepartureFactory;
import com.didi.map.sdk.departure.IDepartureCompContract;
import com.didi.map.sdk.departure.param.ApiType;
import com.didi.map.sdk.departure.param.DepartureCompParam;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

/**
 * The carpool pick-up point scene: the map centred on the start with the departure pin over it.
 * Dragging the map moves the pin; the pin names the point under it and tells the page. With
 * {@code showGuideLine} a walking line joins the user's position to the pin.
 */
@IScene.Scene(id = 2005)
public class VamosConfirmGetOnScene extends BaseVamosPageScene<VamosConfirmGetOnSceneParam>
        implements IVamosConfirmGetOnController {

    /**
     * Its own tag, so redrawing removes only the guide line.
     */
    static final String TAG_GUIDE = "vamos_geton_guide_line";
    static final float DEFAULT_ZOOM = 18f;

    private IDepartureCompContract mDepartureComp;
    /**
     * The line currently drawn; replaced on each redraw, and null when none is.
     */
    private Line mGuideLine;

    private final IDepartureCompContract.IDepartueCompCallback mPinListener = new IDepartureCompContract.IDepartueCompCallback() {
        @Override
        public void onStartDragging() {
            if (outer() != null) {
                outer().onStartDragging();
            }
        }

        @Override
        public void onDepartureLoading(LatLng latLng) {
            // The line is redrawn before forwarding, so it follows each new point the pin looks
            // up.
            drawGuideLine(latLng);
            if (outer() != null) {
                outer().onDepartureLoading(latLng);
            }
        }

        @Override
        public void onDepartureAddressChanged(DepartureAddress address) {
            if (outer() != null) {
                outer().onDepartureAddressChanged(address);
            }
        }

        @Override
        public void onFetchAddressFailed(LatLng latLng) {
            if (outer() != null) {
                outer().onFetchAddressFailed(latLng);
            }
        }
    };

    public VamosConfirmGetOnScene(VamosConfirmGetOnSceneParam param, MapViewHolder mapViewHolder) {
        super(param, mapViewHolder);
    }

    /**
     * Without params or a listener, events only redraw the guide line.
     */
    private IDepartureCompContract.IDepartueCompCallback outer() {
        return mParam == null ? null : mParam.departurePinChangedListener;
    }

    private float zoom() {
        // Example: zoomLevel 0, the field's default, gives 18; 16.5 gives 16.5; a negative value
        // gives 18.
        return mParam != null && mParam.zoomLevel > 0 ? mParam.zoomLevel : DEFAULT_ZOOM;
    }

    @Override
    public void enter(Bundle bundle) {
        super.enter(bundle);
        Map map = getMap();
        // Without a start point nothing is drawn and no component exists, so onResume and onPause
        // see null.
        if (map == null || mParam == null || mParam.pinStartLatLng == null) {
            return;
        }
        // The camera is set on the start with the stored mPadding before the component is created
        // and started.
        BestViewer.doBestView(map, false, zoom(), mParam.pinStartLatLng, mPadding, null);
        mDepartureComp = DepartureFactory.createCoreManager();
        mDepartureComp.create(getContext().getApplicationContext(), map);
        // Defaults when pinInfo is null: departure time 0, pin visible, recommended points and
        // fences hidden.
        mDepartureComp.setConfigParam(new DepartureCompParam.Builder().requireByDrag(true)
                .departureTime(mParam.pinInfo == null ? 0 : mParam.pinInfo.getDepartureTime())
                .isPinVisible(mParam.pinInfo == null || mParam.pinInfo.getPinVisible())
                .isRecPointVisible(mParam.pinInfo != null && mParam.pinInfo.getRecommendVisible())
                .isFenceVisible(mParam.pinInfo != null && mParam.pinInfo.getFenceVisible())
                .pinStyle(mParam.pinStyle).recStyle(mParam.recPointStyle)
                .apiType(ApiType.DEPARTURE_REVERSE_GEO).zoom(zoom()).listener(mPinListener).build());
        mDepartureComp.start();
        // The first line goes to the start, since no loading point has come yet.
        drawGuideLine(mParam.pinStartLatLng);
    }

    /** The walking line from the user's position to where the pin is now. */
    private void drawGuideLine(LatLng pin) {
        Map map = getMap();
        // Nothing happens when the line is off, there is no map, or there is no point.
        if (map == null || mParam == null || !mParam.showGuideLine || pin == null) {
            return;
        }
        // The old line is removed first. If the user's location is unknown, no line remains and
        // the field stays null.
        map.removeElementGroupByTag(TAG_GUIDE);
        mGuideLine = null;
        DIDILocation me = LocationHelper.getLastKnownLocation(getContext());
        if (me == null) {
            return;
        }
        mGuideLine = map.addLine(TAG_GUIDE, new LineOptions().add(new LatLng(me.getLatitude(), me.getLongitude()))
                .add(pin).color(mParam.guideLineColor).width(4).zIndex(1));
    }

    @Override
    public void leave() {
        super.leave();
        // Nulled so onResume and onPause after leave do nothing.
        if (mDepartureComp != null) {
            mDepartureComp.destroy();
            mDepartureComp = null;
        }
        if (getMap() != null) {
            getMap().removeElementGroupByTag(TAG_GUIDE);
        }
        mGuideLine = null;
    }

    @Override
    public void onResume() {
        if (isSceneValid && mDepartureComp != null) {
            mDepartureComp.onMapVisible(true);
        }
    }

    @Override
    public void onPause() {
        if (isSceneValid && mDepartureComp != null) {
            mDepartureComp.onMapVisible(false);
        }
    }

    @Override
    public void doBestView(Padding padding) {
        super.doBestView(padding);
        Map map = getMap();
        // The best view keeps the current camera target, where the pin now is, not the start
        // point.
        if (isSceneValid && map != null && map.getCameraPosition() != null) {
            BestViewer.doBestView(map, true, zoom(), map.getCameraPosition().target, padding, null);
        }
    }

    /**
     * Null when the line is off, the location was unknown, or after leave.
     */
    public Line getGuideLine() {
        return mGuideLine;
    }
}
