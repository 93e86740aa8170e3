/*
 * Holds a dotted-line colour and a target coordinate, set once by the constructor in
 * package-private fields.
 */
package com.didi.map.global.flow.toolkit.nwalkline;

import com.didi.common.map.model.LatLng;

public class GuideLineParam {

    int dottedLineColor;
    LatLng target;

    public GuideLineParam(int dottedLineColor, LatLng target) {
        this.dottedLineColor = dottedLineColor;
        this.target = target;
    }
}
