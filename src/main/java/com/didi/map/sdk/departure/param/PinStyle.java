package com.didi.map.sdk.departure.param;

/**
 * Colours of the departure pin: big and small circle, the stick ("rect") and its shadow.
 */
public class PinStyle {
    public boolean rectVisible;
    public int bigCircleColor;
    public int smallCircleColor;
    public int rectColor;
    public int shadowColor;
    /** Where the pin's icon sits on its point (0.5/1.0: bottom centre). */
    public float anchorX = 0.5f;
    public float anchorY = 1.0f;
}
