package com.didi.map.global.component.departure.model;

/**
 * Colours of the departure pin: big and small circle, the stick ("rect") and its shadow.
 */
public class PinStyle {
    public boolean rectVisible;
    public int bigCircleColor;
    public int smallCircleColor;
    public int rectColor;
    public int shadowColor;
}
