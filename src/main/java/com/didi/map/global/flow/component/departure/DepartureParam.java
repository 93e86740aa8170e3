package com.didi.map.global.flow.component.departure;

import com.didi.sdk.map.mappoiselect.extra.ReCommendPointStyle;
import com.didi.sdk.map.mappoiselect.widget.DepartureMarkerView;

/**
 * What the departure pin is built from: the pin info, the zoom level (null when unset), the pin
 * style and the recommended-point style.
 */
public class DepartureParam {
    public IDeparturePinInfo pin;
    public Float zoomLevel;
    public DepartureMarkerView.PinStyleData pinStyleData;
    public ReCommendPointStyle reCommendPointStyle;

    public DepartureParam(IDeparturePinInfo pin, Float zoomLevel, DepartureMarkerView.PinStyleData pinStyleData,
                          ReCommendPointStyle reCommendPointStyle) {
        this.pin = pin;
        this.zoomLevel = zoomLevel;
        this.pinStyleData = pinStyleData;
        this.reCommendPointStyle = reCommendPointStyle;
    }
}
