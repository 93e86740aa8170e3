/*
 * Callback interface with a single no-argument method, onRetry.
 */
package com.didiglobal.oasis.common.loading;

public interface OnRetryListener {
    void onRetry();
}
