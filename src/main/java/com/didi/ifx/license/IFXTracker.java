/*
 * Sends event and error reports either to a registered callback or to OmegaSDK, checking the
 * useCallback flag on every call.
 */
package com.didi.ifx.license;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

class IFXTracker {
    boolean useCallback = false;
    IFXTrackCallback callback = null;
    void trackEvent(String event, Map<String, Object> params) {
        if (useCallback) {
            // Copying the field to a local means the null check and the call see the same object.
            // In callback mode with no callback set, the report is dropped.
            IFXTrackCallback callbackRef = this.callback;
            if (callbackRef != null) {
                callbackRef.trackEvent(event, params);
            }
        } else {
            OmegaSDK.trackEvent(event, params);
        }
    }

    void trackError(String event, Throwable throwable) {
        if (useCallback) {
            IFXTrackCallback callbackRef = this.callback;
            if (callbackRef != null) {
                callbackRef.trackError(event, throwable);
            }
        } else {
            OmegaSDK.trackError(event, throwable);
        }
    }
}
