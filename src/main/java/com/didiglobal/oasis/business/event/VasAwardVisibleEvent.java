/*
 * Event reporting whether the award view is shown and its height; the constructor takes the height
 * first, then the visibility.
 */
package com.didiglobal.oasis.business.event;

public class VasAwardVisibleEvent {

    public boolean isVisible;
    public int mViewHeight;
    public VasAwardVisibleEvent(int viewHeight, boolean isVisible) {
        this.mViewHeight = viewHeight;
        this.isVisible = isVisible;
    }
}
