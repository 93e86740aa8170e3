/*
 * The passenger's wait-start scene. It adds nothing to VamosOrderWaitScene, so drawing and the
 * time and distance report run unchanged; only its scene id differs.
 */
package com.didi.map.global.flow.scene.vamos.orderwait;

import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.scene.IScene;
import com.didi.map.global.flow.scene.vamos.orderwait.param.VamosOrderWaitParams;

/** The wait-start scene as the passenger sees it. */
@IScene.Scene(id = 2008)
public class VamosPaxOrderWaitScene extends VamosOrderWaitScene {
    public VamosPaxOrderWaitScene(VamosOrderWaitParams param, MapViewHolder mapViewHolder) {
        super(param, mapViewHolder);
    }
}
