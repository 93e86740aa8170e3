package com.didi.component.business.event;

/**
 * A horizontal drag of the estimate list: where the drag started and where it is now, in pixels.
 */
public class GuideBubbleOffsetEvent {
    private final int initialPixel;
    private final int leftPixel;

    public GuideBubbleOffsetEvent(int initialPixel, int leftPixel) {
        this.initialPixel = initialPixel;
        this.leftPixel = leftPixel;
    }

    public int getInitialPixel() {
        return initialPixel;
    }

    public int getLeftPixel() {
        return leftPixel;
    }
}
