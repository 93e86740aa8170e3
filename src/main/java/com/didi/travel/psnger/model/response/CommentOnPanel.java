package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;
import com.didi.travel.psnger.model.UnevaluatedViewModel;

import org.json.JSONObject;

/**
 * The rating card that the home panel carries for the last unrated order: the card itself and the
 * order it is about.
 */
public class CommentOnPanel extends BaseObject {
    public UnevaluatedViewModel evaluatedViewModel;
    public OrderInfo orderInfo;
    /** 1: the stars are still to be given. */
    public int starEvaluate;

    @Override
    protected void parse(JSONObject obj) {
        super.parse(obj);
        JSONObject data = obj == null ? null : obj.optJSONObject("data");
        if (data == null) {
            return;
        }
        evaluatedViewModel = new UnevaluatedViewModel();
        evaluatedViewModel.parse(data);
        starEvaluate = data.optInt("star_evaluate");
        JSONObject order = data.optJSONObject("order_info");
        if (order != null) {
            orderInfo = new OrderInfo();
            orderInfo.oid = order.optString("oid", null);
            orderInfo.productId = order.optInt("product_id");
            evaluatedViewModel.oid = orderInfo.oid;
        }
    }

    public boolean isStarEvaluate() {
        return starEvaluate == 1;
    }

    public static class OrderInfo implements java.io.Serializable {
        public String oid;
        public int productId;
    }
}
