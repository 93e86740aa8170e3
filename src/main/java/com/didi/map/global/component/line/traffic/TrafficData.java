/*
 * One colored piece of a route, covering point indexes fromIndex to toIndex.
 */
package com.didi.map.global.component.line.traffic;

public class TrafficData {
    public int color;
    public int fromIndex;
    public int toIndex;
}
