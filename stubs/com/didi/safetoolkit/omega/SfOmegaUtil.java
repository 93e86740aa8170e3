// Stand-in for the maker's safety-toolkit SDK: its tracking builder; report() hands the event to the tracking stand-in.
package com.didi.safetoolkit.omega;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public final class SfOmegaUtil {
    private final String eventId;
    private final Map<String, Object> params = new HashMap<>();

    private SfOmegaUtil(String eventId) {
        this.eventId = eventId;
    }

    public static SfOmegaUtil addEventId(String eventId) {
        return new SfOmegaUtil(eventId);
    }

    public SfOmegaUtil addKeyValue(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public void report() {
        OmegaSDK.trackEvent(eventId, params);
    }
}
