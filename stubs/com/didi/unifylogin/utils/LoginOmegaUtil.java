// Stand-in for the sign-in SDK's tracking helper: collects attributes and sends one Omega event.
package com.didi.unifylogin.utils;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * One sign-in event: named at construction, attributes added one by one, sent once.
 */
public class LoginOmegaUtil {
    private final String eventId;
    private final Map<String, Object> attrs = new HashMap<>();

    public LoginOmegaUtil(String eventId) {
        this.eventId = eventId;
    }

    public LoginOmegaUtil add(String key, Object value) {
        attrs.put(key, value);
        return this;
    }

    public void send() {
        OmegaSDK.trackEvent(eventId, attrs);
    }
}
