/*
 * Gson model of a trip's carpool data. find_info holds what is shown while looking for a
 * passenger, and carpool_order holds the list of sub-orders plus one shared tag. Both nested parts
 * use DrvTipInfoModel for their tags, and FindInfo's message is GlobalRichInfo rich text.
 */
package com.didi.oasis.orderflow.model;

import com.didi.map.global.flow.component.departure.bubble.GlobalRichInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DrvCarpoolInfoModel {
    //子单信息
    public static class CarpoolOrderInfo {
        //子单头像url
        @SerializedName("avatar") public String avatar;
        // 子单号
        @SerializedName("order_id") public String orderId;
        // 跳转方式 0-内跳 1-外跳
        @SerializedName("redirect_mode") public String redirectMode;
        // 子单详情跳转
        @SerializedName("redirect_url") public String redirectUrl;
        // 子单状态 1-接驾 2-送驾
        @SerializedName("status") public int status;
    }

    //找人信息
    public static class FindInfo {
        // 找人时,乘客头像url
        @SerializedName("avatar") public String avatar;
        // 找人icon的URL
        @SerializedName("find_icon") public String findIcon;
        // 找人时文案
        @SerializedName("find_msg") public GlobalRichInfo findMsg;
        // 跳转方式 0-内跳 1-外跳
        @SerializedName("redirect_mode") public String redirectMode;
        // 详情跳转
        @SerializedName("redirect_url") public String redirectUrl;
        // 标签 遇见标签信息
        @SerializedName("tip") public DrvTipInfoModel tip;
    }
    /**
     * Groups the sub-orders of one carpool trip; orderInfo is null when the reply omits
     * order_info, so readers must check it before iterating.
     */
    public static class CarpoolOrder {
        // 子单信息
        @SerializedName("order_info") public List<CarpoolOrderInfo> orderInfo;
        // 标签 标签
        @SerializedName("tip") public DrvTipInfoModel tip;
    }

    @SerializedName("find_info") public FindInfo findInfo;
    @SerializedName("carpool_order") public CarpoolOrder carpoolOrder;

}
