/*
 * Event reporting whether the map-mode view is shown and its height; the constructor takes the
 * height first, then the visibility.
 */
package com.didiglobal.oasis.business.event;

public class MapModeVisibilityEvent {
    public boolean isVisible;
    public int mViewHeight;
    public MapModeVisibilityEvent(int viewHeight, boolean isVisible) {
        this.mViewHeight = viewHeight;
        this.isVisible = isVisible;
    }
}
