package com.didiglobal.vamos.safetoolkit.api;

import com.didi.safetoolkit.business.toolkit.model.SfViewMenuModel;
import com.didi.safetoolkit.business.toolkit.model.SfViewRecordMenuModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the safe toolkit status ability: errno, the bubbles to show ("data", one object or a
 * list; the first one is {@link #data}) and the toolkit menu ("menu_list").
 */
public class SafeToolkitBean {
    public int errno = -1;
    public String errmsg;
    /** The first bubble of the answer, or null. */
    public SafeToolkitData data;
    /** Every bubble of the answer in order, {@link #data} first. */
    public List<SafeToolkitData> dataList = new ArrayList<>();
    public List<SfViewMenuModel> sfViewMenuModelList;

    public SafeToolkitBean() {
    }

    public SafeToolkitBean(JsonObject json) {
        if (json == null) {
            return;
        }
        errno = json.has("errno") ? json.get("errno").getAsInt() : -1;
        errmsg = string(json, "errmsg");
        JsonElement dataJson = json.get("data");
        if (dataJson != null && dataJson.isJsonArray()) {
            for (JsonElement item : dataJson.getAsJsonArray()) {
                if (item.isJsonObject()) {
                    dataList.add(new SafeToolkitData(item.getAsJsonObject()));
                }
            }
        } else if (dataJson != null && dataJson.isJsonObject()) {
            dataList.add(new SafeToolkitData(dataJson.getAsJsonObject()));
        }
        data = dataList.isEmpty() ? null : dataList.get(0);
        JsonElement menus = json.get("menu_list");
        if (menus != null && menus.isJsonArray()) {
            sfViewMenuModelList = new ArrayList<>();
            for (JsonElement item : (JsonArray) menus) {
                if (!item.isJsonObject()) {
                    continue;
                }
                JsonObject menu = item.getAsJsonObject();
                String type = string(menu, "type");
                SfViewMenuModel model;
                if ("recode_voice".equals(type)) {
                    SfViewRecordMenuModel record = new SfViewRecordMenuModel();
                    record.detailLawUrl = string(menu, "detail_law_url");
                    model = record;
                } else {
                    model = new SfViewMenuModel();
                }
                model.type = type;
                model.title = string(menu, "title");
                sfViewMenuModelList.add(model);
            }
        }
    }

    private static String string(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /**
     * One bubble: state (1 reporting, 2 share failed, 3 sharing, 4 shared, 5 tap to share,
     * 6 add contacts, 7 welcome, 8 area code, 9/10 trip recording), show (seconds shown; 0 hides,
     * -1 stays) and its text.
     */
    public static class SafeToolkitData {
        public int state;
        public int show;
        public String content;

        public SafeToolkitData() {
        }

        SafeToolkitData(JsonObject json) {
            state = json.has("state") ? json.get("state").getAsInt() : 0;
            show = json.has("show") ? json.get("show").getAsInt() : 0;
            content = string(json, "content");
        }
    }
}
