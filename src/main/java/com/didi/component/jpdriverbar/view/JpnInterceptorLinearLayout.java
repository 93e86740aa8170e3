/*
 * Lets an outside listener watch, and if it chooses take over, the touches that pass through this
 * layout on their way to its children.
 */
package com.didi.component.jpdriverbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class JpnInterceptorLinearLayout extends LinearLayout {

    /**
     * Null means no interception, so touches always reach the children.
     */
    private OnInterceptorListener mInterceptorLis;

    public JpnInterceptorLinearLayout(Context context) {
        super(context);
    }

    public JpnInterceptorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInterceptorListener(OnInterceptorListener interceptorListener) {
        mInterceptorLis = interceptorListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The listener's return value decides: true takes the gesture from the children, and false
        // only observes it.
        if (mInterceptorLis != null) {
            return mInterceptorLis.onInterceptorTouch(ev);
        }
        return false;
    }

    public interface OnInterceptorListener {
        boolean onInterceptorTouch(MotionEvent ev);
    }
}
