// Stand-in for the ride home's gate checks on the server: whether the passenger is banned from ordering (passenger/pOrderBan) and whether card payments need a tax-id suffix (ride/pGetCPFBlockingConfig); this server records no bans and no blocking.
package com.didi.stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

public class HomeGateHandler implements StubServer.Handler {

    @Override
    public JsonObject handle(String api, Map<String, Object> params) throws IOException {
        JsonObject data = new JsonObject();
        if (api.contains("pOrderBan")) {
            data.addProperty("ban_status", 0);
        } else {
            data.addProperty("blocking", 0);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("errno", 0);
        answer.addProperty("errmsg", "ok");
        answer.add("data", data);
        return answer;
    }
}
