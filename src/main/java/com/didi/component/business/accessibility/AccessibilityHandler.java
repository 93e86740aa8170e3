package com.didi.component.business.accessibility;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Posts tasks that move the accessibility focus to a view.
 */
public class AccessibilityHandler extends Handler {

    public AccessibilityHandler(Looper looper) {
        super(looper);
    }

    /** A task that, when run, focuses the view if it is still alive. */
    public Runnable obtainFocusTask(View target) {
        return new FocusedAccessibilityTask(target);
    }
}
