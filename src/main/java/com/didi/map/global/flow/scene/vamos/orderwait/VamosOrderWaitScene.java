package com.didi.map.global.flow.scene.vamos.orderwait;

import com.didi.common.map.Map;
import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.scene.vamos.BaseVamosMarkerScene;
import com.didi.map.global.flow.scene.vamos.model.VamosMarkerModel;
import com.didi.map.global.flow.scene.vamos.orderwait.param.VamosOrderWaitParams;

/**
 * A taken carpool order before the trip starts: the trip's points and the line through them; the
 * time and distance from the driver's start to the passenger are reported.
 */
public abstract class VamosOrderWaitScene extends BaseVamosMarkerScene<VamosOrderWaitParams>
        implements IVamosOrderWaitController {

    public VamosOrderWaitScene(VamosOrderWaitParams param, MapViewHolder mapViewHolder) {
        super(param, mapViewHolder);
    }

    @Override
    protected void drawElements(Map map) {
        VamosMarkerModel model = mParam.mVamosMarkerModel;
        drawMarkerModel(map, model);
        if (model != null) {
            reportEtaEda(mParam.etaEdaCallback, model.mDriverStartPosition, model.mPaxStartPosition);
        }
    }
}
