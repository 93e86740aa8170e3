/*
 * Declares a log reporter that takes a session id and enter and exit calls, and reports events by
 * id with optional JSON or map payloads or an int code.
 */
package com.didichuxing.dfbasesdk;

import java.util.Map;

import org.json.JSONObject;

public interface ILogReporter {

    void setSessionId(String sessionId);

    void enter();

    void exit();

    String EVENT_ID_SERIOUS_ERROR_LOG = "-911";

    void report(String eventId);

    void report(String eventId, JSONObject jsonObject, JSONObject jsonExtra);

    void report(String eventId, Map<String, Object> map, Map<String, Object> mapExtra);

    void report(String eventId, Map<String, Object> map);

    void reportEventWithCode(String eventId, int code);


}
