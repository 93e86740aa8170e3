// Stand-in for the match-to-go (shared ride) panel server: the waiting card while co-riders are looked for, and the offer to ride on alone once the search time is up.
package com.didi.stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * wingman/mtgWaitAcceptOrderXpanel: while the order waits (caller_stage 0) co-riders are looked
 * for {@link #SEARCH_SECONDS} seconds from the ask, the time (epoch seconds) after which the app
 * offers to ride on alone; once a driver took it (stage 1) there is no such time (0).
 * wingman/mtgMatchOnTripXpanel: that offer. A request without a city_id fails with errno 10040.
 */
public class MatchToGoHandler implements StubServer.Handler {
    /** Short, as the stand-in's other steps are: the app compares it with the device's clock. */
    static final int SEARCH_SECONDS = 1;

    @Override
    public JsonObject handle(String api, Map<String, Object> params) {
        JsonObject answer = new JsonObject();
        if (params.get("city_id") == null) {
            answer.addProperty("errno", 10040);
            answer.addProperty("errmsg", "No city");
            return answer;
        }
        answer.addProperty("errno", 0);
        answer.addProperty("errmsg", "ok");
        if (api.endsWith("mtgMatchOnTripXpanel")) {
            answer.addProperty("main_content", "No co-rider found yet: ride now on your own");
            answer.addProperty("sub_content", "Your driver is on the way");
            answer.addProperty("button_content", "Go now");
            answer.addProperty("enable_button_time", 0);
            return answer;
        }
        boolean accepted = params.get("caller_stage") instanceof Number && ((Number) params.get("caller_stage")).intValue() == 1;
        answer.addProperty("title", accepted ? "Your shared ride has started" : "Looking for co-riders");
        answer.addProperty("main_content", "Share the ride, share the fare");
        answer.addProperty("sub_content", "Co-riders going your way join on the route");
        answer.addProperty("call_match_on_trip_time", accepted ? 0 : System.currentTimeMillis() / 1000 + SEARCH_SECONDS);
        return answer;
    }
}
