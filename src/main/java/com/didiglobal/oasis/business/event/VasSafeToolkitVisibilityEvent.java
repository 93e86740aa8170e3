/*
 * Event reporting whether the safety toolkit view is shown and its height; the constructor takes
 * the height first, then the visibility.
 */
package com.didiglobal.oasis.business.event;

public class VasSafeToolkitVisibilityEvent {
    public boolean isVisible;
    public int mViewHeight;
    public VasSafeToolkitVisibilityEvent(int viewHeight, boolean isVisible) {
        this.mViewHeight = viewHeight;
        this.isVisible = isVisible;
    }
}
