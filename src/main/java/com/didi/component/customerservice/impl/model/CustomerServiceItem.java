/*
 * Turns a JSON response into a list of question items, each with a title, a link and a question
 * id. Callers use only the static factory and then read each item through its getters.
 */
package com.didi.component.customerservice.impl.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class CustomerServiceItem {
    private String title;
    private String url;
    private String id;

    public static List<CustomerServiceItem> from(JsonObject in) {
        List<CustomerServiceItem> itemList = new ArrayList<>();
        // A null response, a nonzero errno or a missing data object each give an empty, non-null
        // list, so callers tell failure apart only by the list being empty.
        if (in == null
                || in.get("errno").getAsInt() != 0
                || in.get("data") == null) {
            return itemList;
        }

        // The questions sit under data.questionList, and a response without that key also yields
        // an empty list.
        JsonElement questionList = in.get("data").getAsJsonObject().get("questionList");
        if (questionList == null) {
            return itemList;
        }
        JsonArray questionArray = questionList.getAsJsonArray();
        for (int i = 0; i < questionArray.size(); i++) {
            CustomerServiceItem item = new CustomerServiceItem();
            JsonObject object = questionArray.get(i).getAsJsonObject();
            // A missing field becomes an empty string, so getters on parsed items do not return
            // null. The id comes from the qid key.
            item.title = object.has("title")
                    ? object.get("title").getAsString()
                    : "";

            item.url = object.has("url")
                    ? object.get("url").getAsString()
                    : "";

            item.id = object.has("qid")
                    ? object.get("qid").getAsString()
                    : "";

            itemList.add(item);
        }
        return itemList;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }
}
