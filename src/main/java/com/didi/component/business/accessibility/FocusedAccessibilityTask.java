/*
 * Runnable that makes a view focusable and sends it an accessibility event, holding the view only
 * weakly so a discarded view is skipped.
 */
package com.didi.component.business.accessibility;

import android.view.View;

import java.lang.ref.WeakReference;

class FocusedAccessibilityTask implements Runnable {
    private WeakReference<View> mTarget;

    public FocusedAccessibilityTask(View target) {
        this.mTarget = new WeakReference<>(target);
    }

    @Override
    public void run() {
        View mTarget = this.mTarget.get();
        if (mTarget != null) {
            mTarget.setFocusable(true);
            mTarget.sendAccessibilityEvent(128);
        }
    }
}
