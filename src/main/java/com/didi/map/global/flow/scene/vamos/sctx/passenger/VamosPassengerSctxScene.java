package com.didi.map.global.flow.scene.vamos.sctx.passenger;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.model.StartEndMarkerModel;
import com.didi.map.global.flow.scene.vamos.BaseVamosMarkerScene;
import com.didi.map.global.flow.scene.vamos.sctx.passenger.param.VamosSctxSceneParam;

/**
 * The passenger's carpool trip: the pick-up and drop-off pins with their names. On the trip
 * (stage 2) the line from pick-up to drop-off is drawn and the time and distance to the drop-off
 * are reported. The car is drawn where the driver is once the share-trip data gives a position.
 */
public abstract class VamosPassengerSctxScene extends BaseVamosMarkerScene<VamosSctxSceneParam>
        implements IVamosPssengerSctxSceneController {

    private Marker mCarMarker;

    public VamosPassengerSctxScene(VamosSctxSceneParam param, MapViewHolder mapViewHolder) {
        super(param, mapViewHolder);
    }

    /** 0 the driver comes, 1 the driver waits at the pick-up point, 2 on the trip. */
    protected abstract int getOrderStage();

    @Override
    protected void drawElements(Map map) {
        StartEndMarkerModel m = mParam.startEndMarkerModel;
        if (m == null) {
            return;
        }
        mStartMarker = addMarker(map, m.start, m.startIcon, m.sAnchorU, m.sAnchorV, m.startAddressName);
        mEndMarker = addMarker(map, m.end, m.endIcon, m.eAnchorU, m.eAnchorV, m.endAddressName);
        if (getOrderStage() == 2) {
            addLine(map, 0xff1a73e8, m.start, m.end);
            reportEtaEda(mParam.etaEdaCallback, m.start, m.end);
        }
    }

    /** Puts the car at the driver's position (or moves it there). */
    public void updateCarPosition(LatLng position) {
        Map map = getMap();
        if (!isSceneValid || map == null || position == null) {
            return;
        }
        if (mCarMarker == null) {
            mCarMarker = addMarker(map, position, (android.graphics.Bitmap) null, 0.5f, 0.5f, null);
            if (mParam.carMarkerBitmap != null && mParam.carMarkerBitmap.getBitmapDescriptor() != null) {
                mCarMarker.setIcon(getContext(), mParam.carMarkerBitmap.getBitmapDescriptor());
            }
        } else {
            mCarMarker.setPosition(position);
        }
    }

    @Override
    public void leave() {
        if (mCarMarker != null) {
            mCarMarker.hideInfoWindow();
        }
        super.leave();
        mCarMarker = null;
    }

    @Override
    public void showStartMarkerInfoWindow(View view) {
        showBubble(mStartMarker, view);
    }

    @Override
    public void hideStartMarkerInfoWindow() {
        if (mStartMarker != null) {
            mStartMarker.hideInfoWindow();
        }
    }

    @Override
    public void showCarMarkerInfoWindow(View view) {
        showBubble(mCarMarker, view);
    }

    public Marker getCarMarker() {
        return mCarMarker;
    }
}
