/*
 * Declares event tracking by event id, optionally with a label and a parameter map.
 */
package com.didichuxing.swarm.toolkit;

import java.util.Map;

public interface TraceLogService {

    void trackEvent(String eventId);

    void trackEvent(String eventId, String label);

    void trackEvent(String eventId, String label, Map<String, Object> params);

}
