package com.didi.component.business.event;

/**
 * The AR navigation entrance of the trip page was shown (with the height it takes) or hidden.
 */
public class ARToolkitVisibilityEvent {
    public final int mViewHeight;
    public final boolean isVisible;

    public ARToolkitVisibilityEvent(int viewHeight, boolean visible) {
        mViewHeight = viewHeight;
        isVisible = visible;
    }
}
