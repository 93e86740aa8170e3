// Stand-in for the food-delivery server's popup service (which can't be had): works out the popup of a page from the request's promo code.
package com.didi.stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * popup/fetch: a promo code brings a popup offering it, for the asked page position; no code
 * brings no popup. popup/exposure: accepted when it names the popup shown.
 */
public class SodaPopupHandler implements StubServer.Handler {

    @Override
    public JsonObject handle(String api, Map<String, Object> params) {
        JsonObject answer = new JsonObject();
        Object code = params.get("promoCode");
        if (api.endsWith("popup/exposure")) {
            Object ext = params.get("extParam");
            boolean named = ext != null && !String.valueOf(ext).isEmpty();
            answer.addProperty("errno", named ? 0 : 400);
            answer.addProperty("errmsg", named ? "" : "extParam missing");
            return answer;
        }
        answer.addProperty("errno", 0);
        if (code != null && !String.valueOf(code).isEmpty()) {
            JsonObject popup = new JsonObject();
            popup.addProperty("title", "Code " + code + " is ready");
            popup.addProperty("content", "Your code " + code + " applies to your next order.");
            popup.addProperty("buttonText", "Order now");
            popup.addProperty("extParam", "position=" + params.get("position") + "&code=" + code);
            answer.add("data", popup);
        }
        return answer;
    }
}
