// Stand-in for the number-privacy (AXB) server: binds an order's two parties to a virtual number
// worked out from the order and its encoded binding, and rebinds it to a new phone on request.
package com.didi.stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * querybind / precall / realtel need the order id and its encoded binding; the virtual number is
 * the same for the same pair. subbind needs the new phone and the sign-in ticket. config answers
 * the texts' sequence 1 with no texts (the app keeps its own). A request that lacks what it needs
 * answers code {@link #CODE_BAD_REQUEST}.
 */
public class NumSecurityHandler implements StubServer.Handler {
    static final int CODE_BAD_REQUEST = 1001;

    @Override
    public JsonObject handle(String api, Map<String, Object> params) {
        JsonObject answer = new JsonObject();
        if (api.endsWith("/config")) {
            answer.addProperty("sequence", 1);
            return answer;
        }
        String oid = text(params.get("oid"));
        String encode = text(params.get("encode_data"));
        String seed = oid + "|" + encode;
        boolean ok = !oid.isEmpty() && !encode.isEmpty();
        if (api.endsWith("/subbind")) {
            String phone = text(params.get("new_tel"));
            ok = ok && phone.matches("\\+?[0-9 ]{6,20}") && !text(params.get("ticket")).isEmpty();
            seed = seed + "|" + phone;
        }
        if (!ok) {
            answer.addProperty("code", CODE_BAD_REQUEST);
            answer.addProperty("msg", "missing order or binding");
            return answer;
        }
        answer.addProperty("code", 0);
        answer.addProperty("msg", "ok");
        JsonObject data = new JsonObject();
        data.addProperty("status", 1);
        data.addProperty("tel", virtualNumber(seed));
        answer.add("data", data);
        return answer;
    }

    /** An 11-digit number starting with 170 (a virtual-operator range), stable for the seed. */
    static String virtualNumber(String seed) {
        long h = seed.hashCode() & 0xffffffffL;
        return String.format(java.util.Locale.US, "170%08d", h % 100000000L);
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value).trim();
    }
}
