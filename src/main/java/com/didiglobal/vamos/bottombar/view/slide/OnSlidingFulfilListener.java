/*
 * Slide callbacks: the half-way hook does nothing by default, and subclasses must implement the
 * full-slide hook.
 */
package com.didiglobal.vamos.bottombar.view.slide;

public abstract class OnSlidingFulfilListener {
    /**
     * 滑到滑动按钮的一半
     */
    public void onTouchSlidHalfFil() {
    }

    /**
     * 当滑动按钮被滑动到最右时会被被调用此回调
     */
    public abstract void onTouchSlidFulfil();
}
