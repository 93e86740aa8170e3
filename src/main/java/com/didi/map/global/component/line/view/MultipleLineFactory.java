/*
 * Builds the multiple-line component; each call returns a new MultipleLineV1 instance.
 */
package com.didi.map.global.component.line.view;

import com.didi.common.map.Map;
import com.didi.map.global.component.line.view.impl.MultipleLineV1;

public class MultipleLineFactory {

    public static IMultipleLine WithMap(Map map) {
        return new MultipleLineV1();
    }
}
