/*
 * The passenger scene for the trip itself. It answers stage 2 to VamosPassengerSctxScene, which
 * then draws the pick-up to drop-off line and reports the time and distance to the drop-off.
 */
package com.didi.map.global.flow.scene.vamos.sctx.passenger;

import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.scene.IScene;
import com.didi.map.global.flow.scene.vamos.sctx.passenger.param.VamosSctxSceneParam;

/** The passenger's carpool trip on the trip. */
@IScene.Scene(id = 2014)
public class VamosPassengerInServiceScene extends VamosPassengerSctxScene {

    public VamosPassengerInServiceScene(VamosSctxSceneParam param, MapViewHolder mapViewHolder) {
        super(param, mapViewHolder);
    }

    /**
     * Stage 2 is the only stage on which the base draws the line and reports time and distance.
     */
    @Override
    protected int getOrderStage() {
        return 2;
    }
}
