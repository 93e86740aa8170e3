/*
 * Reads an interception prompt for the estimate page: a balance flag, a title, two button texts
 * and a pay type.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class EstimateInterceptModel extends BaseObject {
    public int isBalanceSufficient; // 0 表示余额不足。1表示余额充足
    public String title; // 句子
    public String negativeBtnText; // 继续选择原车型
    public String confirmBtnText; // 更换为xx品牌打车
    public int payType; //  0 网约车一人付费不拦截；1 try-money不拦截;2 多币种不拦截;3 能透支拦截;4 透支使用308价格验余额
    @Override
    public void parse(JSONObject data) {
        super.parse(data);
        if (data == null) {
            return;
        }
        // A missing key gives 0, which reads as insufficient balance.
        isBalanceSufficient = data.optInt("is_balance_sufficient");
        title = data.optString("title");
        // Keys map by meaning: original_button_text fills the negative button and
        // change_button_text fills the confirm button.
        negativeBtnText = data.optString("original_button_text");
        confirmBtnText = data.optString("change_button_text");
        payType = data.optInt("pay_type");

    }
}
