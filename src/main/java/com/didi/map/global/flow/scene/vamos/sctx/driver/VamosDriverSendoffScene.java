package com.didi.map.global.flow.scene.vamos.sctx.driver;

import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.scene.IScene;
import com.didi.map.global.flow.scene.vamos.sctx.driver.param.VamosDriverSctxParam;

/**
 * The pick-up scene once the passenger is on board: the route runs from the pick-up point to the
 * drop-off point (inner order stage 3).
 */
@IScene.Scene(id = 2011)
public class VamosDriverSendoffScene extends VamosDriverPickupScene {

    public VamosDriverSendoffScene(VamosDriverSctxParam param, MapViewHolder mapViewHolder) {
        super(param, mapViewHolder);
    }

    @Override
    protected int getInnerOrderStage() {
        return 3;
    }
}
