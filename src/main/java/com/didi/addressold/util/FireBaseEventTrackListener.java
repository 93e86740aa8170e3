package com.didi.addressold.util;

import java.util.Map;

/**
 * Receives the address pages' tracking events for the host's analytics.
 */
public interface FireBaseEventTrackListener {
    void trackEvent(String eventId, Map<String, Object> params);
}
