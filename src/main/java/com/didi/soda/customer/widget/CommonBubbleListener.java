package com.didi.soda.customer.widget;

/**
 * Told when a bubble tip or its close button is tapped.
 */
public interface CommonBubbleListener {
    void onBubbleClick();

    void onBubbleCloseClick();
}
