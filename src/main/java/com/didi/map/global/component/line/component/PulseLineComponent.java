package com.didi.map.global.component.line.component;

import com.didi.map.global.component.line.LineCompParams;

/**
 * The pulse over a route line: the same points drawn once more, above the line, in the pulse
 * colour.
 */
public class PulseLineComponent extends CommonLineComponent {

    @Override
    protected int lineColor(LineCompParams params) {
        return params.pulseLineColor;
    }
}
