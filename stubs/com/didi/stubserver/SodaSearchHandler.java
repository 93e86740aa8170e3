// Stand-in for the food-delivery server's search (which can't be had): looks the searched words up in a short list of shops and their dishes kept here.
package com.didi.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * searchResult: a shop matches when each word of "query" is in its name or in one of its dishes'
 * names (case aside). The matches come as one module of "shopWithItems" cards, {@link #PAGE_SIZE}
 * a page from "pageNo" 0; each card lists the dishes that match, or all of them when only the
 * name does. No match gives no module.
 */
public class SodaSearchHandler implements StubServer.Handler {
    static final int PAGE_SIZE = 10;

    /** Shop id, name, delivery time, then its dishes as name and price. */
    private static final String[][] SHOPS = {
            {"s1", "Taquería El Güero", "25-35 min", "Tacos al pastor", "$45", "Burrito de asada", "$89", "Quesadilla", "$40"},
            {"s2", "Burrito Bros", "30-40 min", "Burrito de pollo", "$85", "Burrito vegetariano", "$79", "Nachos", "$60"},
            {"s3", "Pizzeria Napoli", "35-45 min", "Margherita", "$120", "Calzone", "$110"},
            {"s4", "Sushi Go", "40-50 min", "California roll", "$95", "Ramen", "$105"},
            {"s5", "Tacos Don Chuy", "20-30 min", "Tacos de suadero", "$50", "Tacos de bistec", "$55"},
    };

    @Override
    public JsonObject handle(String api, Map<String, Object> params) {
        String query = params.get("query") == null ? "" : params.get("query").toString().toLowerCase(Locale.ROOT).trim();
        String[] words = query.isEmpty() ? new String[0] : query.split("\\s+");
        int pageNo = params.get("pageNo") instanceof Number ? ((Number) params.get("pageNo")).intValue() : 0;
        List<JsonObject> found = new ArrayList<>();
        for (String[] shop : SHOPS) {
            JsonObject card = match(shop, words);
            if (card != null) {
                found.add(card);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("recId", "search-" + query.hashCode());
        int from = pageNo * PAGE_SIZE;
        data.addProperty("hasMore", found.size() > from + PAGE_SIZE);
        JsonArray modules = new JsonArray();
        if (from < found.size()) {
            JsonArray components = new JsonArray();
            for (JsonObject card : found.subList(from, Math.min(found.size(), from + PAGE_SIZE))) {
                components.add(card);
            }
            JsonObject module = new JsonObject();
            module.addProperty("moduleId", "search-shops");
            module.addProperty("type", "search");
            module.add("components", components);
            modules.add(module);
        }
        data.add("modules", modules);
        JsonObject answer = new JsonObject();
        answer.addProperty("errno", 0);
        answer.add("data", data);
        return answer;
    }

    /** The shop's card when every word is in its name or a dish name; null otherwise. */
    private static JsonObject match(String[] shop, String[] words) {
        if (words.length == 0) {
            return null;
        }
        String name = shop[1].toLowerCase(Locale.ROOT);
        JsonArray dishes = new JsonArray();
        JsonArray all = new JsonArray();
        StringBuilder ids = new StringBuilder();
        boolean nameMatches = true;
        for (String word : words) {
            nameMatches &= name.contains(word);
        }
        boolean anyMatch = nameMatches;
        for (int i = 3; i + 1 < shop.length; i += 2) {
            JsonObject item = new JsonObject();
            String id = shop[0] + "-" + (i - 1) / 2;
            item.addProperty("itemId", id);
            item.addProperty("itemName", shop[i]);
            item.addProperty("priceDisplay", shop[i + 1]);
            all.add(item);
            String dish = shop[i].toLowerCase(Locale.ROOT);
            boolean dishMatches = true;
            for (String word : words) {
                dishMatches &= dish.contains(word) || name.contains(word);
            }
            if (dishMatches && !nameMatches) {
                dishes.add(item);
                ids.append(ids.length() == 0 ? "" : ",").append(id);
                anyMatch = true;
            }
        }
        if (!anyMatch) {
            return null;
        }
        JsonObject info = new JsonObject();
        info.addProperty("shopId", shop[0]);
        info.addProperty("shopName", shop[1]);
        info.addProperty("deliveryDesc", shop[2]);
        info.addProperty("exactMatchType", nameMatches ? 1 : 0);
        info.addProperty("matchItemIds", ids.toString());
        info.add("items", nameMatches ? all : dishes);
        JsonObject card = new JsonObject();
        card.addProperty("type", "shopWithItems");
        card.add("shopInfo", info);
        return card;
    }
}
