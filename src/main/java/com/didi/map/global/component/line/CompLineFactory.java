package com.didi.map.global.component.line;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.map.global.component.line.component.CommonLineComponent;
import com.didi.map.global.component.line.component.PulseLineComponent;
import com.didi.map.global.component.line.component.ICompLineContract;

/**
 * Makes the route line components by kind, created on the map with their parameters.
 */
public final class CompLineFactory {

    public enum LineType {
        LINE_COMMON,
        LINE_PULSE
    }

    private CompLineFactory() {
    }

    /** The component of the kind, made and given its parameters; null without a map. */
    public static ICompLineContract createLineComponent(LineType type, Map map, Context context, LineCompParams params) {
        if (map == null) {
            return null;
        }
        ICompLineContract<LineCompParams> component = type == LineType.LINE_PULSE ? new PulseLineComponent() : new CommonLineComponent();
        component.setConfigParam(params);
        component.create(context, map);
        return component;
    }
}
