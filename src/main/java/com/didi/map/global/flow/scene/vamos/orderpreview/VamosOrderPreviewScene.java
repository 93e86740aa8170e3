package com.didi.map.global.flow.scene.vamos.orderpreview;

import com.didi.common.map.Map;
import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.scene.vamos.BaseVamosMarkerScene;
import com.didi.map.global.flow.scene.vamos.model.VamosMarkerModel;
import com.didi.map.global.flow.scene.vamos.orderpreview.param.VamosOrderPreviewParams;

/**
 * A carpool trip before it is taken: the driver's and the passenger's points, the line through
 * them, and the time and distance from the driver to the passenger.
 */
public abstract class VamosOrderPreviewScene extends BaseVamosMarkerScene<VamosOrderPreviewParams>
        implements IVamosOrderPreviewController {

    public VamosOrderPreviewScene(VamosOrderPreviewParams param, MapViewHolder mapViewHolder) {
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
