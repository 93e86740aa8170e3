package com.didi.map.global.flow.scene.vamos.confirm.order.driver;

import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.scene.IScene;
import com.didi.map.global.flow.scene.vamos.confirm.order.VamosConfirmOrderScene;

/**
 * The driver's carpool confirm page: the same pins, line and bubbles as the passenger's.
 */
@IScene.Scene(id = 2006)
public class VamosDriverConfirmOrderScene extends VamosConfirmOrderScene<VamosDriverConfirmOrderSceneParam>
        implements IVamosDriverConfirmOrderController {

    public VamosDriverConfirmOrderScene(VamosDriverConfirmOrderSceneParam param, MapViewHolder mapViewHolder) {
        super(param, mapViewHolder);
    }
}
