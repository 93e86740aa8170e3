/*
 * Reads dynamic price-raise data: the multiplier, a server-computed amount, the supply and demand
 * counts, and display text whose use depends on display_type and type.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class DynamicPriceInfo extends BaseObject {
    public int type;                 // 0: 展示动调加价，需要自己计算  1：展示文本提示语，别自己计算。
    public double times;             // 加价系数（客户端算加价金额）
    public int amount;               // 加价金额（后台算好的，客户端自己注意精度问题）
    public int expire;               // 加价等待时间（秒）
    public int supply_num;           // 供给数量
    public int demand_num;           // 需求数量
    public double origin_times;      // 原始加价系数
    public int display_type;         // 1：文本展示，2：后台算好，客户端加价百分比计算展示
    public String display_msg;       // 按照display_type展示
    public String dynamic_tips;      // 动调文案展示，于人设业务无关

    @Override
    public void parse(JSONObject data) {
        super.parse(data);
        if (data == null) {
            return;
        }
        type = data.optInt("type");
        // A missing times or origin_times becomes NaN, not 0, so any client calculation from them
        // must check for that first.
        times = data.optDouble("times");
        // Ints default to 0 when absent, so a missing type selects the self-calculated path
        // described on the field.
        amount = data.optInt("amount");
        expire = data.optInt("expire");
        supply_num = data.optInt("supply_num");
        demand_num = data.optInt("demand_num");
        origin_times = data.optDouble("origin_times");
        display_type = data.optInt("display_type");
        display_msg = data.optString("display_msg");
        dynamic_tips = data.optString("dynamic_tips");
    }
}
