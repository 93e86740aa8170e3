/*
 * Listener with a single no-argument hook fired on toggle state change.
 */
package com.didichuxing.apollo.sdk.observer;

public interface OnToggleStateChangeListener {
    void onStateChanged();
}
