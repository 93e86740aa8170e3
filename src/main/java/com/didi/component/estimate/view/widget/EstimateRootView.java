/*
 * LinearLayout that can block touch input for itself and all its children. While mInterceptTouch
 * is set, dispatchTouchEvent reports each event as handled without passing it on. Otherwise it
 * dispatches normally.
 */
package com.didi.component.estimate.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class EstimateRootView extends LinearLayout {
    private boolean mInterceptTouch;

    public EstimateRootView(Context context) {
        super(context);
    }

    public EstimateRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EstimateRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true marks the event as consumed, so the parent looks for no other target and
        // children never receive it.
        if (mInterceptTouch) {
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    public boolean isInterceptTouch() {
        return mInterceptTouch;
    }

    public void setInterceptTouch(boolean mInterceptTouch) {
        this.mInterceptTouch = mInterceptTouch;
    }
}
