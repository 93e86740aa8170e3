/*
 * Holds a recommended car prompt. parse reads only the icon, title and content; estimateItem and
 * componentConfigBubbleModel are never assigned in this class.
 */
package com.didi.travel.psnger.model.response;

import com.didi.global.globalgenerickit.model.ComponentConfigBubbleModel;
import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class RecommendationInfo extends BaseObject {
    public String iconUrl;
    public String title;
    public String content;

    // 使得计算结果为推荐车型
    public EstimateItem estimateItem;

    // 兼有了静态配置和车型推荐，静态配置的bubble数据实体
    public ComponentConfigBubbleModel componentConfigBubbleModel;

    @Override
    protected void parse(JSONObject data) {
        if (data == null) {
            return;
        }
        this.iconUrl = data.optString("icon_url");
        this.title = data.optString("title");
        this.content = data.optString("content");
    }

    @Override
    public String toString() {
        // Rebuilds JSON-like text with the same keys that parse reads; a null field prints as the
        // word null inside quotes, for example "title":"null".
        return "{\"icon_url\":\"" + iconUrl + "\",\"title\":\"" + title + "\",\"content\":\"" + content + "\"" + '}';
    }
}
