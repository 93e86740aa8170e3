/*
 * Reads the wait-and-save offer from JSON: the discount and extra price as floats, plus the
 * display texts.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class CarWillWaitModel extends BaseObject {
    public float discountAmount; //折扣金额（可正可负）
    public String tips;          //“根据您往常的订单预测，选择‘坐等’可减免X元”
    public String msg;          //"坐等，立减10元"
    public String selecteMsg;   //"已选减免10元"
    public float extraPrice;    // 选坐等之后，额外的费用 比如10元
    public String popMsg;        // 弹窗展示信息

    @Override
    protected void parse(JSONObject data) {
        super.parse(data);
        if (data == null) {
            return;
        }
        // optDouble yields NaN when the key is missing, so discountAmount and extraPrice become
        // Float NaN rather than 0; test them with Float.isNaN.
        discountAmount = (float) data.optDouble("discount_amount");
        tips = data.optString("tips");
        // JSON keys differ from field names: wait_show_msg, wait_selected_msg and wait_pop_msg
        // fill msg, selecteMsg and popMsg.
        msg = data.optString("wait_show_msg");
        selecteMsg = data.optString("wait_selected_msg");
        extraPrice = (float) data.optDouble("wait_extra_price");
        popMsg = data.optString("wait_pop_msg");
    }
}
