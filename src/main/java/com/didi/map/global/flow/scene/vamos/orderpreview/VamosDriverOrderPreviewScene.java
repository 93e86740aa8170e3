/*
 * The driver's order preview. It adds nothing to VamosOrderPreviewScene, so drawing and the time
 * and distance report run unchanged; only its scene id differs.
 */
package com.didi.map.global.flow.scene.vamos.orderpreview;

import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.scene.IScene;
import com.didi.map.global.flow.scene.vamos.orderpreview.param.VamosOrderPreviewParams;

/** The order preview as the driver sees it. */
@IScene.Scene(id = 2002)
public class VamosDriverOrderPreviewScene extends VamosOrderPreviewScene {
    public VamosDriverOrderPreviewScene(VamosOrderPreviewParams param, MapViewHolder mapViewHolder) {
        super(param, mapViewHolder);
    }
}
