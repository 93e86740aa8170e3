package com.didi.map.global.component.line.traffic;

/**
 * The traffic line on a DiDi map: the route searched and drawn in its traffic colours, the same way
 * as on a Google map.
 */
public class DidiTrafficLine extends GoogleTrafficLine2 {
}
