package com.didi.component.business.event;

/**
 * The quiet-ride entrance of the trip page was shown (with the height it takes) or hidden.
 */
public class NonTalkingVisibilityEvent {
    public final int mViewHeight;
    public final boolean isVisible;

    public NonTalkingVisibilityEvent(int viewHeight, boolean visible) {
        mViewHeight = viewHeight;
        isVisible = visible;
    }
}
