package com.didi.map.global.flow.scene.vamos.sug;

import com.didi.common.map.model.LatLng;
import com.didi.map.global.flow.component.departure.IDeparturePinInfo;
import com.didi.map.global.flow.scene.vamos.BaseVamosPageSceneParam;

/**
 * Input of the vamos suggestion scene: where the user is and what the departure pin shows.
 */
public class VamosSugPageSceneParam extends BaseVamosPageSceneParam {
    public LatLng latLng;
    public IDeparturePinInfo pin;
    /** How the departure pin on the suggestion page is drawn. */
    public com.didi.map.sdk.departure.param.PinStyle pinStyleData;
}
