package com.didi.component.homedestination.model;

import com.didi.component.business.model.HomeCardModel;
import com.didi.travel.psnger.common.net.base.BaseObject;
import com.didi.travel.psnger.model.response.OrderBanCardInfo;
import com.didi.travel.psnger.utils.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of home's "where to" list (places the passenger may go, one-key orders) with the
 * search id they were found under; the order-ban state is attached by the request that asks both.
 */
public class HomeCardListResponse extends BaseObject {

    public List<HomeCardModel> dataList;
    public String searchId;
    public OrderBanCardInfo orderBanCardInfo;

    @Override
    protected void parse(JSONObject obj) {
        super.parse(obj);
        if (obj == null) {
            return;
        }
        JSONObject data = obj.optJSONObject("data");
        if (data == null) {
            return;
        }
        searchId = data.optString("search_id");
        JSONArray cards = data.optJSONArray("card_list");
        dataList = new ArrayList<>();
        if (cards != null) {
            for (int i = 0; i < cards.length(); i++) {
                JSONObject card = cards.optJSONObject(i);
                if (card != null) {
                    dataList.add(JsonUtil.fromJson(card.toString(), HomeCardModel.class));
                }
            }
        }
    }
}
