// Stand-in for the maker's tracking SDK (older entry point): hands events to OmegaSDK, which logs them.
package com.didichuxing.omega.sdk;

import com.didichuxing.omega.sdk.init.OmegaSDK;

public final class Omega {
    private Omega() {
    }

    public static void trackEvent(String eventId) {
        OmegaSDK.trackEvent(eventId);
    }
}
