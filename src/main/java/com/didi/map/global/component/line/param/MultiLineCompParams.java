package com.didi.map.global.component.line.param;

import com.didi.map.global.component.line.LineCompParams;

/**
 * Line parameters for the multi-destination route plan: the route runs from start through each
 * way point to end, one planned route for each stretch.
 */
public class MultiLineCompParams extends LineCompParams {
}
