/*
 * Reads one fee line of a price breakdown: its type, name, prefix, amount text, original fee and
 * detail-page data.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class PricingItem extends BaseObject {

    /**
     * 0 底价  1加价  2附加费
     */
    public int type = 0;
    public String pricingName;
    /**
     * 费用前置标志
     */
    public String pricingPre;
    /**
     * 费用数字
     */
    public String pricingPrice;

    public double originFee; // 原始价格
    public String originFeeDisplay;

    public String subFeeMsg;
    public String data4Detailpage;

    /**
     * Not read from JSON; it holds client-side selection state and starts false.
     */
    public boolean isSelected = false;

    @Override
    protected void parse(JSONObject data) {
        super.parse(data);
        // data must be non-null, since it is read without a check; a missing origin_fee becomes
        // NaN, and missing strings become empty.
        type = data.optInt("type");
        pricingName = data.optString("fee_msg");
        pricingPre = data.optString("pre_price");
        pricingPrice = data.optString("fee_amount_display_string");
        originFee = data.optDouble("origin_fee");
        originFeeDisplay = data.optString("origin_fee_display_string");
        subFeeMsg = data.optString("sub_fee_msg");
        data4Detailpage = data.optString("data_for_detailpage");

    }

}
