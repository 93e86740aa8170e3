package com.didi.map.global.flow.scene.vamos.orderpreview.param;

import com.didi.map.global.flow.scene.order.serving.IEtaEdaCallback;
import com.didi.map.global.flow.scene.vamos.BaseVamosPageSceneParam;
import com.didi.map.global.flow.scene.vamos.model.VamosMarkerModel;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;

/**
 * Parameters of the order preview scenes (a carpool trip seen before it is taken).
 */
public class VamosOrderPreviewParams extends BaseVamosPageSceneParam {
    public OrderInfo orderInfo;
    public VamosMarkerModel mVamosMarkerModel;
    /** Told the time and distance from the driver's start to the passenger's start; may be null. */
    public IEtaEdaCallback etaEdaCallback;
}
