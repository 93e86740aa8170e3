/*
 * Gson-mapped shape of a common passenger push message: a scenario id and message type at the top,
 * plus a nested body carrying either an order status payload or a title and text.
 */
package com.didiglobal.oasis.travel.common.push;

import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.didiglobal.oasis.travel.psnger.core.model.response.PsngerOrderStatusModel;
import com.google.gson.annotations.SerializedName;

/**
 * 乘客端通用推送消息
 */
public class VasPaxCommonPushMsg implements OasGsonStruct {

    /**
     * Body under "msg"; a field absent from the JSON stays null.
     */
    public static class VasPaxCommonPushMsgEntity {

        //订单状态改变信息
        @SerializedName("order_status") public PsngerOrderStatusModel msgData;

        // 通用业务消息标题
        @SerializedName("title") public String notifyTitle;
        // 通用业务消息文字描述
        @SerializedName("content") public String notifyDesc;
    }

    //推送业务场景标识
    @SerializedName("bid") public int bid;

    //推送消息类型
    @SerializedName("rec_type") public int recType;

    //推送详情
    @SerializedName("msg") public VasPaxCommonPushMsgEntity msg;

    public String originStr;

}
