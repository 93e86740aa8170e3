// Stand-in for the trip-rating server: gives the tags to pick for each star level (the rider's and the driver's sets) and takes a rating of 1 to 5 stars for an order.
package com.didi.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * A rating needs an order id and a level of 1 to 5; else errno {@link #ERRNO_BAD_RATING}. The
 * already-rated calls answer with no rating (level 0), as nothing is kept here.
 */
public class EvaluateHandler implements StubServer.Handler {
    static final int ERRNO_BAD_RATING = 10040;

    /** Tag texts: praise for 4 and 5 stars, complaints below. */
    private static final String[] GOOD = {"Friendly", "Clean car", "On time"};
    private static final String[] BAD = {"Late", "Unsafe driving", "Rude"};

    @Override
    public JsonObject handle(String api, Map<String, Object> params) {
        JsonObject answer = new JsonObject();
        JsonObject data = new JsonObject();
        int errno = 0;
        boolean driver = api.startsWith("iapetos/d");
        if (api.endsWith("CommentTag") || api.endsWith("CommentTagBff")) {
            JsonArray levels = new JsonArray();
            for (int level = 1; level <= 5; level++) {
                String[] texts = level >= 4 ? GOOD : BAD;
                JsonArray tags = new JsonArray();
                for (int i = 0; i < texts.length; i++) {
                    JsonObject tag = new JsonObject();
                    tag.addProperty(driver ? "text" : "tag_text", texts[i]);
                    tag.addProperty(driver ? "tagId" : "tag_id", level * 10 + i);
                    tags.add(tag);
                }
                JsonObject group = new JsonObject();
                group.addProperty(driver ? "score" : "level", level);
                group.addProperty(driver ? "description" : "refine_guide", level >= 4 ? "What went well?" : "What went wrong?");
                group.add(driver ? (level >= 4 ? "goodTags" : "badTags") : "tag_list", tags);
                levels.add(group);
            }
            data.add("tags", levels);
        } else if (api.endsWith("HasCommented") || api.endsWith("HasCommentedBff")) {
            data.addProperty("score", 0);
            data.addProperty("isCommented", 0);
        } else {
            Object order = params.get(driver ? "orderId" : "oid");
            Object level = params.get(driver ? "score" : "level");
            int stars = level instanceof Number ? ((Number) level).intValue() : 0;
            if (order == null || String.valueOf(order).isEmpty() || stars < 1 || stars > 5) {
                errno = ERRNO_BAD_RATING;
            }
        }
        answer.addProperty("errno", errno);
        answer.addProperty("errmsg", errno == 0 ? "ok" : "A rating needs an order and 1 to 5 stars");
        answer.add("data", data);
        return answer;
    }
}
