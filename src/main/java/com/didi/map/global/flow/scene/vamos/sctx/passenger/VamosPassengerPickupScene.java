package com.didi.map.global.flow.scene.vamos.sctx.passenger;

import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.scene.IScene;
import com.didi.map.global.flow.scene.vamos.sctx.passenger.param.VamosSctxSceneParam;

/** The passenger's carpool trip while the driver is coming to the pick-up point. */
@IScene.Scene(id = 2012)
public class VamosPassengerPickupScene extends VamosPassengerSctxScene {

    public VamosPassengerPickupScene(VamosSctxSceneParam param, MapViewHolder mapViewHolder) {
        super(param, mapViewHolder);
    }

    @Override
    protected int getOrderStage() {
        return 0;
    }
}
