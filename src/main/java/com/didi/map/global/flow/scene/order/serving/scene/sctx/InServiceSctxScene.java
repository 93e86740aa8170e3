/*
 * Runs the map while a trip is in progress. On enter it draws only the end marker, hides the user
 * location, and starts driving and the SCTX service. On leave it removes the markers and stops
 * driving before the base cleanup runs. Its best view frames the end markers, the car, the
 * pass-point markers and all route lines through the auto best-view looper, and it hides the reset
 * view once the looper reports that it is done. A destination change redraws the end marker.
 */
package com.didi.map.global.flow.scene.order.serving.scene.sctx;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.DLog;
import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.scene.IScene;
import com.didi.map.global.flow.scene.order.serving.IServingController;
import com.didi.map.global.flow.scene.order.serving.param.ServingParam;
import com.didi.map.global.flow.toolkit.bestview.MapAutoBestViewLoop;
import com.didi.map.global.model.Bundle;
import com.didi.map.sdk.nav.car.CarMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程中场景
 */
@IScene.Scene(id = 1015)
public class InServiceSctxScene extends DrivingSctxScene implements IServingController {

    public InServiceSctxScene(ServingParam param, MapViewHolder mapViewHolder) {
        super(param, mapViewHolder);
    }

    @Override
    public void enter(Bundle bundle) {
        super.enter(bundle);

        // 在行程中，不展示起点
        addEndPointMarker(mParam.startEndMarkerModel.end, false);

        // 隐藏定位
        if (mMapView != null) {
            mMapView.setLocationVisible(false);
        }

        startDriving();

        enterSctxService();

    }

    @Override
    protected void refreshStartEndMarker(LatLng start, LatLng end) {
        refreshEndPointMarker(end, false);
    }

    @Override
    public void leave() {
        // Teardown runs in the reverse order of enter: the scene markers and driving stop first,
        // and the base leave runs last.
        removeStartEndPointMarkers();

        stopDriving();

        super.leave();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected long getOraRequestIntervalMillis() {
        // Returns the base's on-trip interval field for the ORA request loop.
        return onTripSctxIntervalMillis;
    }

    @Override
    protected void doSceneBestView(Padding carBestPadding, boolean animate) {
        // Nothing is framed while the scene is marked invalid.
        if (!isSceneValid) {
            return;
        }

        Padding inPadding = getMapInPadding();

        // Each group below is added only if it exists, so the list may be partial or even empty;
        // the looper receives whatever is present.
        List<IMapElement> toShowElements = new ArrayList<>();
        if (mStartEndMarker != null) {
            toShowElements.addAll(mStartEndMarker.getEndMapElements());
        }
        CarMarker carMarker = mPassengerSctx.getCarMarker();
        if (carMarker != null && carMarker.getMarker() != null) {
            toShowElements.add(carMarker.getMarker());
        }
        if (mSerialOrderPassPointMarker != null) {
            if (mSerialOrderPassPointMarker.getIconMarker() != null) {
                toShowElements.add(mSerialOrderPassPointMarker.getIconMarker());
            }
            if (mSerialOrderPassPointMarker.getLabelMarker() != null && mSerialOrderPassPointMarker.getLabelMarker().getMarker() != null) {
                toShowElements.add(mSerialOrderPassPointMarker.getLabelMarker().getMarker());
            }
        }

        // 路线
        List<IMapElement> routes = getRouteElements();
        if (routes != null) {
            toShowElements.addAll(routes);
        }
        if (mPassengerSctx != null && mPassengerSctx.getLines() != null) {
            toShowElements.addAll(mPassengerSctx.getLines());
        }

        // With no looper, autoBestViewFinished stays false, so the reset view is not hidden.
        MapAutoBestViewLoop bestViewLooper = this.mapAutoBestViewLooper;
        boolean autoBestViewFinished = false;
        if (bestViewLooper != null) {
            autoBestViewFinished = this.mapAutoBestViewLooper.doBestViewExecute(toShowElements, carBestPadding, inPadding, animate);
        } else {
            DLog.d("InServiceSctxScene", "doSceneBestView, mBestViewFilter is null");
        }
        if (autoBestViewFinished) {
            hideResetView();
        }
    }

    @Override
    public void modifyDestination(LatLng end) {
        super.modifyDestination(end);

        // 重绘终点
        refreshEndPointMarker(mParam.startEndMarkerModel.end, false);
    }

    @Override
    protected int getOrderStage() {
        return 4;
    }

    @Override
    protected boolean isShowUserLocationDefault() {
        // Matches enter, which also hides the location layer.
        return false;
    }

}
