/*
 * Root layout that can swallow touch input. While mInterceptTouch is true, dispatchTouchEvent
 * reports every event as handled without passing it to its children or to the view's own handling.
 * Callers toggle this through setInterceptTouch.
 */
package com.didi.component.jpn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class JpnEstimateRootView extends ConstraintLayout {
    private boolean mInterceptTouch;
    public JpnEstimateRootView(Context context) {
        super(context);
    }

    public JpnEstimateRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JpnEstimateRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mInterceptTouch) {
            // Returning true marks the event as consumed, so the rest of that gesture is also
            // dropped while the flag stays set.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isInterceptTouch() {
        return mInterceptTouch;
    }

    public void setInterceptTouch(boolean intercepet) {
        this.mInterceptTouch = intercepet;
    }

    /**
     * Empty hook; the view has nothing to release.
     */
    public void onDestory() {

    }
}
