/*
 * Holds the suggestion scene's inputs: a coordinate, departure pin info whose flags configure the
 * pin, and a pin style.
 */
package com.didi.map.global.flow.scene.order.sug;

import com.didi.common.map.model.LatLng;
import com.didi.map.global.flow.component.departure.IDeparturePinInfo;
import com.didi.map.global.flow.scene.PageSceneParam;
import com.didi.map.sdk.departure.param.PinStyle;

public class SugPageSceneParam extends PageSceneParam {
    public LatLng latLng;
    public IDeparturePinInfo pin;
    public PinStyle pinStyleData;
}
