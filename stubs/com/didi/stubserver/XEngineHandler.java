// Stand-in for the card engine's backend: answers the card loads of the scenes asked for from a small card catalogue kept here, and echoes committed actions.
package com.didi.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Answer: {errno 0, data: {scene: {errno, com_type 1, data: {list: [cards]}}}}; a scene without
 * cards in the catalogue answers errno 404. A commit answers the logic scene "xEngine_commit" with
 * the committed data.
 */
public class XEngineHandler implements StubServer.Handler {

    /** Scene → cards (the catalogue). */
    private static final String CATALOGUE = "{"
            + "\"oasis_home_banner\":[{\"id\":\"vas_share_ride\",\"template\":\"template_biz_card\","
            + "\"normal\":{\"data\":{\"title\":{\"text\":\"Share your ride\"},"
            + "\"sub_title\":{\"text\":\"Drivers on your route pick you up\"}}}}],"
            + "\"oasis_driver_banner\":[{\"id\":\"vas_driver_reward\",\"template\":\"template_biz_card\","
            + "\"normal\":{\"data\":{\"title\":{\"text\":\"Offer seats on your trip\"}}}}]"
            + "}";

    @Override
    public JsonObject handle(String api, Map<String, Object> params) throws IOException {
        JsonObject scenes = new JsonObject();
        if (api.endsWith("xEngineCommit")) {
            JsonObject logic = new JsonObject();
            logic.addProperty("errno", 0);
            logic.addProperty("com_type", 2);
            JsonObject data = new JsonObject();
            Object commit = params.get("commit_data");
            data.addProperty("committed", commit == null ? "" : String.valueOf(commit));
            data.addProperty("scene", String.valueOf(params.get("scene")));
            logic.add("data", data);
            scenes.add("xEngine_commit", logic);
        } else {
            JsonObject catalogue = JsonParser.parseString(CATALOGUE).getAsJsonObject();
            for (String scene : asked(params)) {
                scenes.add(scene, sceneAnswer(catalogue, scene));
            }
        }
        if (api.endsWith("xEngineExpo")) {
            JsonElement one = scenes.get(String.valueOf(params.get("scene")));
            return one == null ? new JsonObject() : one.getAsJsonObject();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("errno", 0);
        answer.add("data", scenes);
        return answer;
    }

    private static List<String> asked(Map<String, Object> params) {
        List<String> scenes = new ArrayList<>();
        Object list = params.get("scenes");
        if (list instanceof Collection) {
            for (Object o : (Collection<?>) list) {
                scenes.add(String.valueOf(o));
            }
        }
        Object scene = params.get("scene");
        if (scene != null && !scenes.contains(String.valueOf(scene))) {
            scenes.add(String.valueOf(scene));
        }
        return scenes;
    }

    private static JsonObject sceneAnswer(JsonObject catalogue, String scene) {
        JsonObject answer = new JsonObject();
        JsonArray cards = catalogue.has(scene) ? catalogue.getAsJsonArray(scene) : null;
        if (cards == null) {
            answer.addProperty("errno", 404);
            answer.addProperty("errmsg", "no cards for " + scene);
            return answer;
        }
        answer.addProperty("errno", 0);
        answer.addProperty("com_type", 1);
        JsonObject data = new JsonObject();
        data.add("list", cards);
        answer.add("data", data);
        return answer;
    }
}
