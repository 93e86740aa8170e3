package com.didi.travel.psnger.common.net.base;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Base of the order service's responses: the error number and message every answer carries
 * (errno 0 is success) and the parse of the answer's JSON into the subclass's fields.
 */
public class BaseObject implements Serializable {

    public int errno = -1;

    public String errmsg;

    public String traceId;

    /** Fills the fields from the answer; subclasses call this first, then read their own. */
    protected void parse(JSONObject obj) {
        if (obj == null) {
            return;
        }
        errno = obj.optInt("errno", obj.optInt("errnum", 0));
        errmsg = obj.optString("errmsg", null);
        traceId = obj.optString("trace_id", null);
    }

    /** Parses the answer text; a text that is no JSON object leaves an error. */
    public void parse(String json) {
        try {
            parse(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            errno = -1;
            errmsg = "bad response";
        }
    }

    public boolean isAvailable() {
        return errno == 0;
    }

    public int getErrorCode() {
        return errno;
    }

    public String getErrorMsg() {
        return errmsg;
    }
}
