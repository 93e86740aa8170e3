/*
 * The passenger's order preview. It adds nothing to VamosOrderPreviewScene, so drawing and the
 * time and distance report run unchanged; only its scene id differs.
 */
package com.didi.map.global.flow.scene.vamos.orderpreview;

import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.scene.IScene;
import com.didi.map.global.flow.scene.vamos.orderpreview.param.VamosOrderPreviewParams;

/** The order preview as the passenger sees it. */
@IScene.Scene(id = 2003)
public class VamosPaxOrderPreviewScene extends VamosOrderPreviewScene {
    public VamosPaxOrderPreviewScene(VamosOrderPreviewParams param, MapViewHolder mapViewHolder) {
        super(param, mapViewHolder);
    }
}
