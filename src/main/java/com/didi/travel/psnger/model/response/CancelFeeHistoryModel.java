/*
 * Reads cancel-fee history in one of two ways: parse unwraps the data object of a response
 * wrapper, and parseData takes the inner object directly, which is how EstimateModel calls it.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class CancelFeeHistoryModel extends BaseObject {
    public int totalAmount; // 总共收取的取消费用（分）
    public int totalNum;    // 总次数
    public int maxNum;      // 最大次数
    public String desc;     // 已产生X次免费取消机会，余下X次。
    public String details;  // 按时间倒序排序，1）时间、2）收取费用（元）、3）文字描述 几个字段用##连接，几个日志换行\n分割（time##amount##desc\n）

    @Override
    public void parse(JSONObject data) {
        super.parse(data);

        if (data == null) {
            return;
        }

        JSONObject dataObject = data.optJSONObject("data");
        parseData(dataObject);
    }

    public void parseData(JSONObject dataObject) {
        // On null the fields keep their defaults, counts 0 and strings null, while a present
        // object with missing keys gives empty strings instead.
        if (dataObject == null || dataObject == JSONObject.NULL) {
            return;
        }
        totalAmount = dataObject.optInt("total_amount");
        totalNum = dataObject.optInt("total_num");
        maxNum = dataObject.optInt("max_num");
        desc = dataObject.optString("desc");
        details = dataObject.optString("details");
    }
}
