package com.didi.component.business.event;

/**
 * The safety toolkit button was shown (with the height it takes) or hidden; published sticky, so components added later still place themselves above it.
 */
public class SafeToolkitVisibilityEvent {
    public final int mViewHeight;
    public final boolean isVisible;

    public SafeToolkitVisibilityEvent(int viewHeight, boolean visible) {
        mViewHeight = viewHeight;
        isVisible = visible;
    }
}
