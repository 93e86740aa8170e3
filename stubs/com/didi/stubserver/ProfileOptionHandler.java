// Stand-in for the passenger profile server: keeps single profile options (such as the language) sent by the app and answers whether they were taken.
package com.didi.stubserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An option needs a name and a value; the language option's value must be a language tag such
 * as "es-419". Taken options answer errno 0, refused ones errno {@link #ERRNO_BAD_OPTION}.
 */
public class ProfileOptionHandler implements StubServer.Handler {
    static final int ERRNO_BAD_OPTION = 10002;

    private static final Map<String, String> OPTIONS = new ConcurrentHashMap<>();

    @Override
    public JsonObject handle(String api, Map<String, Object> params) {
        Object name = params.get("name");
        Object value = params.get("value");
        JsonObject answer = new JsonObject();
        boolean ok = name != null && value != null && !String.valueOf(name).isEmpty();
        if (ok && "lang".equals(name)) {
            ok = String.valueOf(value).matches("[a-z]{2,3}(-([A-Z]{2}|[0-9]{3}))?");
        }
        if (!ok) {
            answer.addProperty("errno", ERRNO_BAD_OPTION);
            answer.addProperty("errmsg", "bad option");
            return answer;
        }
        OPTIONS.put(String.valueOf(name), String.valueOf(value));
        answer.addProperty("errno", 0);
        answer.addProperty("errmsg", "ok");
        return answer;
    }

    /** The value kept for the option, or null. */
    public static String option(String name) {
        return OPTIONS.get(name);
    }
}
