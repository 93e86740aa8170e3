package com.didi.map.global.flow.scene.vamos.orderwait.param;

import com.didi.map.global.flow.scene.order.serving.IEtaEdaCallback;
import com.didi.map.global.flow.scene.vamos.BaseVamosPageSceneParam;
import com.didi.map.global.flow.scene.vamos.model.VamosMarkerModel;

/**
 * Parameters of the scenes of a taken carpool order before the trip starts.
 */
public class VamosOrderWaitParams extends BaseVamosPageSceneParam {
    public VamosMarkerModel mVamosMarkerModel;
    /** Told the time and distance from the driver's start to the passenger's start; may be null. */
    public IEtaEdaCallback etaEdaCallback;
}
