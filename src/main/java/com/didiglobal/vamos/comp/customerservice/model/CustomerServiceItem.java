/*
 * Turns the question list response into items with a title, an id and a url. The from method reads
 * data.questionList only when errno is 0 and data is present, and returns an empty list otherwise.
 * A question missing one of the keys gets an empty string for that field.
 */
package com.didiglobal.vamos.comp.customerservice.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class CustomerServiceItem {

    private String title;
    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public static List<CustomerServiceItem> from(JsonObject jsonObject) {
        List<CustomerServiceItem> list = new ArrayList<>();
        // The response must carry an errno field. A nonzero errno, a null response or a missing
        // data field all return the empty list.
        if (jsonObject != null && jsonObject.get("errno").getAsInt() == 0 && jsonObject.get("data") != null) {
            JsonElement data = jsonObject.get("data");
            JsonObject dataObject = data.getAsJsonObject();
            JsonElement questionListElement = dataObject.get("questionList");
            if (questionListElement != null) {
                JsonArray questionArray = questionListElement.getAsJsonArray();
                // Array order is kept, so the card lists questions as the server sent them. For
                // example, three entries where the second lacks "url" give three items, and the
                // second has url "".
                for (int i = 0; i < questionArray.size(); ++i) {
                    CustomerServiceItem item = new CustomerServiceItem();
                    JsonElement questionElement = questionArray.get(i);
                    JsonObject questionObject = questionElement.getAsJsonObject();
                    item.title = questionObject.has("title") ? questionObject.get("title").getAsString() : "";
                    item.url = questionObject.has("url") ? questionObject.get("url").getAsString() : "";
                    // The id is read from the "qid" key.
                    item.id = questionObject.has("qid") ? questionObject.get("qid").getAsString() : "";
                    list.add(item);
                }
            }
        }
        return list;

    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
