/*
 * Carries what the passenger carpool trip scenes read: the pins, the car icon and the callbacks,
 * all held in public fields that the caller fills in.
 */
package com.didi.map.global.flow.scene.vamos.sctx.passenger.param;

import com.didi.common.map.model.LatLng;
import com.didi.map.global.component.slideCars.model.ICarBitmapDescriptor;
import com.didi.map.global.flow.model.StartEndMarkerModel;
import com.didi.map.global.flow.scene.order.serving.IEtaEdaCallback;
import com.didi.map.global.flow.scene.order.serving.IOraOrderStageCallback;
import com.didi.map.global.flow.scene.order.serving.ISctxStateCallback;
import com.didi.map.global.flow.scene.order.serving.param.ClientParams;
import com.didi.map.global.flow.scene.order.serving.param.OrderParams;
import com.didi.map.global.flow.scene.vamos.BaseVamosPageSceneParam;

import java.util.List;

/**
 * Parameters of the passenger's carpool trip scenes (driver coming, waiting, on the trip).
 */
public class VamosSctxSceneParam extends BaseVamosPageSceneParam {
    public OrderParams orderParams;
    /**
     * If this is null, drawElements draws nothing, not even the pins.
     */
    public StartEndMarkerModel startEndMarkerModel;
    public int startAddressNameColorResId;
    public int endAddressNameColorResId;
    /** Where the driver's own trip ends. */
    public LatLng vamosDriverDestPoint;
    public List<String> carIcons;
    /**
     * Used only if both it and its descriptor are non-null when the car is first placed; otherwise
     * the car stays as it was added, with a null bitmap.
     */
    public ICarBitmapDescriptor carMarkerBitmap;
    public ClientParams clientParams;
    /**
     * Receives the time and distance only on stage 2, measured from the pick-up to the drop-off.
     */
    public IEtaEdaCallback etaEdaCallback;
    public ISctxStateCallback sctxStateCallback;
    public IOraOrderStageCallback oraSyncOrderStageCallback;
}
