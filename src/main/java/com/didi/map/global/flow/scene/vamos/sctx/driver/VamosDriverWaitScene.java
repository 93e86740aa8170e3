/*
 * Registers scene id 2010, which reuses all of the driver pickup scene's behavior and changes only
 * the inner order stage it reports.
 */
package com.didi.map.global.flow.scene.vamos.sctx.driver;

import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.scene.IScene;
import com.didi.map.global.flow.scene.vamos.sctx.driver.param.VamosDriverSctxParam;

@IScene.Scene(id = 2010)
public class VamosDriverWaitScene extends VamosDriverPickupScene {

    public VamosDriverWaitScene(VamosDriverSctxParam vamosDriverSctxParam, MapViewHolder mapViewHolder) {
        super(vamosDriverSctxParam, mapViewHolder);
    }

    @Override
    protected int getInnerOrderStage() {
        // Stage 2 is the only difference from the inherited pickup scene.
        return 2;
    }
}
