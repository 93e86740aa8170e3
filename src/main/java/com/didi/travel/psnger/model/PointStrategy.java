/*
 * Maps one point-strategy JSON object onto public fields for an estimate's coupon prompt and jump
 * link.
 */
package com.didi.travel.psnger.model;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class PointStrategy extends BaseObject {

    public String estimateId;
    public int hasCoupon; // 1:有优惠券，0无优惠券
    public String jumpLink;
    public int productId;
    public String promptText;

    @Override
    public void parse(JSONObject data) {
        super.parse(data);
        // super.parse receives data before this check; on null every field keeps its default.
        if (data == null) {
            return;
        }

        this.estimateId = data.optString("estimateId");
        // Missing keys give 0 for the ints and an empty string for the strings, so a response
        // without hasCoupon reads as no coupon.
        this.hasCoupon = data.optInt("hasCoupon", 0);
        this.jumpLink = data.optString("jumpLink");
        this.productId = data.optInt("productId");
        this.promptText = data.optString("promptText");
    }
}
