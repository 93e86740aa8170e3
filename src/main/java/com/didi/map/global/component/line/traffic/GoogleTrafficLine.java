package com.didi.map.global.component.line.traffic;

/**
 * The traffic line on a Google map: the route searched and drawn in its traffic colours, as
 * GoogleTrafficLine2 does.
 */
public class GoogleTrafficLine extends GoogleTrafficLine2 {
}
