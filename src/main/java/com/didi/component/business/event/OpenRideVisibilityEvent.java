package com.didi.component.business.event;

/**
 * The open-ride entrance of the home page was shown (with the height it takes) or hidden.
 */
public class OpenRideVisibilityEvent {
    public final int mViewHeight;
    public final boolean isVisible;

    public OpenRideVisibilityEvent(int viewHeight, boolean visible) {
        mViewHeight = viewHeight;
        isVisible = visible;
    }
}
