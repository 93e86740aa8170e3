/*
 * Centres the carpool home map on the user's last known location. doBestView first runs the base
 * best view. Then, if the scene is still valid and a map and a context exist, it moves the camera
 * to that location at HOME_ZOOM with the given padding. If no location is known, the base view
 * stays as it is.
 */
package com.didi.map.global.flow.scene.vamos.homepage;

import com.didi.common.map.BestViewer;
import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.scene.IScene;
import com.didi.map.global.flow.scene.vamos.BaseVamosPageScene;
import com.didi.map.global.model.location.LocationHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

/**
 * The carpool home page: the map around where the user is, nothing of an order on it.
 */
@IScene.Scene(id = 2001)
public class VamosHomePageScene extends BaseVamosPageScene<VamosHomePageSceneParam> {

    /**
     * A fixed zoom is used instead of fitting elements, because only one point is shown.
     */
    static final float HOME_ZOOM = 16f;

    public VamosHomePageScene(VamosHomePageSceneParam param, MapViewHolder mapViewHolder) {
        super(param, mapViewHolder);
    }

    @Override
    public void doBestView(Padding padding) {
        super.doBestView(padding);
        Map map = getMap();
        // Checked after the base call, so a scene that has left, or one with no map, never gets
        // the location move.
        if (!isSceneValid || map == null || getContext() == null) {
            return;
        }
        DIDILocation location = LocationHelper.getLastKnownLocation(getContext());
        if (location != null) {
            BestViewer.doBestView(map, true, HOME_ZOOM,
                    new LatLng(location.getLatitude(), location.getLongitude()), padding, null);
        }
    }
}
