/*
 * Holds the CPF response. Parsing reads only the tag; the other fields are filled in elsewhere.
 */
package com.didi.component.homedestination.model;

import com.didi.travel.psnger.common.net.base.BaseObject;
import com.didi.travel.psnger.model.response.OrderBanCardInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * CPF 回包
 */
public class HomeCpfAwareResponse extends BaseObject {
    public String tag;

    /**
     * Not set by parse.
     */
    public List<String> defaultPriority;

    /**
     * 订单控制信息
     */
    public OrderBanCardInfo orderBanCardInfo;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);

        // Without a "data" object, tag keeps its previous value, which is null on a fresh
        // instance.
        JSONObject dataObject = json.optJSONObject("data");
        if (dataObject == null) {
            return;
        }

        // A present data object with no "tag" gives an empty string.
        tag = dataObject.optString("tag", "");
    }
}
