/*
 * Toolbar that lets the base class process each touch but never reports one as consumed.
 */
package com.quavaro.passenger.v3.view.components;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class UntouchableToolbar extends Toolbar {

    public UntouchableToolbar(Context context) {
        super(context);
    }

    public UntouchableToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UntouchableToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // super still runs for its side effects. Returning false on the down event means this view
        // gets no further events of that gesture, so the touch goes on to views beneath it.
        super.onTouchEvent(ev);
        return false;
    }
}
