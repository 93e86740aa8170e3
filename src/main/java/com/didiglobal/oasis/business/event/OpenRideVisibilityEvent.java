/*
 * Event reporting whether the open-ride view is shown and its height; the constructor takes the
 * height first, then the visibility.
 */
package com.didiglobal.oasis.business.event;

public class OpenRideVisibilityEvent {
    public boolean isVisible;
    public int mViewHeight;
    public OpenRideVisibilityEvent(int viewHeight, boolean isVisible) {
        this.mViewHeight = viewHeight;
        this.isVisible = isVisible;
    }
}
