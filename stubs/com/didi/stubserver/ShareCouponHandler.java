// Stand-in for the trip-share coupon server: a finished order's coupon can be shared on WhatsApp, Facebook and by link; the link carries the order id.
package com.didi.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

/**
 * A request without an order id gets errno {@link #ERRNO_NO_ORDER}.
 */
public class ShareCouponHandler implements StubServer.Handler {
    static final int ERRNO_NO_ORDER = 1001;

    /** channel code, title */
    private static final String[][] CHANNELS = {{"22", "WhatsApp"}, {"21", "Facebook"}, {"23", "Twitter"}};

    @Override
    public JsonObject handle(String api, Map<String, Object> params) throws IOException {
        JsonObject answer = new JsonObject();
        Object oid = params.get("oid");
        if (oid == null || String.valueOf(oid).isEmpty()) {
            answer.addProperty("errno", ERRNO_NO_ORDER);
            answer.addProperty("errmsg", "No order");
            return answer;
        }
        JsonArray channels = new JsonArray();
        for (String[] c : CHANNELS) {
            JsonObject channel = new JsonObject();
            channel.addProperty("channel", c[0]);
            channel.addProperty("title", "A ride coupon for you");
            channel.addProperty("content", "Take your next ride cheaper, shared on " + c[1]);
            channel.addProperty("url", "https://pages.example/share-coupon?oid=" + oid);
            channels.add(channel);
        }
        JsonObject data = new JsonObject();
        data.add("share_channels", channels);
        answer.addProperty("errno", 0);
        answer.addProperty("errmsg", "ok");
        answer.add("data", data);
        return answer;
    }
}
