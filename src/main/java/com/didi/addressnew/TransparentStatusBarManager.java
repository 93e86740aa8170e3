/*
 * Process-wide holder for a single listener that is asked to make an activity's status bar
 * transparent. Callers register the listener through the lazily created singleton, and other code
 * reads it back from the same instance.
 */
package com.didi.addressnew;

import android.app.Activity;

public class TransparentStatusBarManager {
    public OnStatusBarTransparentListener listener;

    private TransparentStatusBarManager() {
    }

    public static TransparentStatusBarManager manager;

    /**
     * This is synchronized so that two threads calling it first cannot each create an instance.
     */
    public static synchronized TransparentStatusBarManager getInstance() {
        if (manager == null) {
            manager = new TransparentStatusBarManager();
        }
        return manager;
    }

    public OnStatusBarTransparentListener getOnStatusBarTransparentListener() {
        return listener;
    }

    /**
     * Replaces any earlier listener, and passing null clears it.
     */
    public void setOnStatusBarTransparentListener(OnStatusBarTransparentListener listener) {
        this.listener = listener;
    }

    public interface OnStatusBarTransparentListener {
        void OnStartusBarTransparent(Activity activity);
    }

}
