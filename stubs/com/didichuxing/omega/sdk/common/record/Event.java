// Stand-in for the maker's tracking SDK: one tracked event with its attributes (sent to the log by OmegaSDK).
package com.didichuxing.omega.sdk.common.record;

import java.util.LinkedHashMap;
import java.util.Map;

public class Event {
    private final String eventId;
    private final Map<String, Object> attrs = new LinkedHashMap<>();

    public Event(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public void putAttr(String key, Object value) {
        attrs.put(key, value);
    }

    public void putAllAttrs(Map<String, ?> values) {
        if (values != null) {
            attrs.putAll(values);
        }
    }

    /** Adds the network type attribute; the stand-in has no network monitor. */
    public void putNetType() {
        attrs.put("net_type", "unknown");
    }

    public Map<String, Object> getAllAttrs() {
        return attrs;
    }

    @Override
    public String toString() {
        return eventId + " " + attrs;
    }
}
