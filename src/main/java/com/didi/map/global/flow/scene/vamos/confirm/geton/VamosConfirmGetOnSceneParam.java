package com.didi.map.global.flow.scene.vamos.confirm.geton;

import com.didi.common.map.model.LatLng;
import com.didi.map.global.flow.component.departure.IDeparturePinInfo;
import com.didi.map.global.flow.scene.vamos.BaseVamosPageSceneParam;
import com.didi.map.sdk.departure.IDepartureCompContract;
import com.didi.map.sdk.departure.param.PinStyle;
import com.didi.map.sdk.departure.param.RecPointStyle;
import com.didi.sdk.address.address.entity.Address;

/**
 * Parameters of the carpool pick-up point scene: where the pin starts, its look, and who hears
 * where it is dragged to.
 */
public class VamosConfirmGetOnSceneParam extends BaseVamosPageSceneParam {
    /** Whether a walking guide line from the user to the pin is drawn. */
    public boolean showGuideLine;
    public int guideLineColor;
    public LatLng pinStartLatLng;
    public Address startAddress;
    public IDeparturePinInfo pinInfo;
    public PinStyle pinStyle;
    public RecPointStyle recPointStyle;
    public float zoomLevel;
    public IDepartureCompContract.IDepartueCompCallback departurePinChangedListener;
}
