/*
 * Plain holder pairing a color with fromIndex and toIndex, set through public fields.
 */
package com.didi.map.global.component.line.view.options;

public class SegmentData {

    public int color;
    public int fromIndex;
    public int toIndex;
}
